/*
 * Hosts the app's main screen: a sliding side menu, a custom action bar, a bottom selection bar
 * and a content area whose screens are swapped by fragment transactions. A list of title string
 * ids follows the fragment back stack. An entry is pushed when a screen is shown and popped on
 * back, and a back-stack listener reads the last entry to set the title and choose which
 * action-bar buttons show. Before a screen is left, checkDidEdit asks the current editor or
 * profile screen whether it may go, and a confirm dialog leads back through confirmExit. Camera
 * and gallery results are copied into the app's storage root in the background, and their file
 * names are recorded on an outbreak record that is then shown in an outbreak editor. On each
 * resume the activity either asks for an email or sends a user-update request whose reply may fill
 * in the profile email.
 */
package com.norveza.e.epilepsy.inclusion.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.ConfirmExitDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.E_EpilepsyInclusion;
import com.norveza.e.epilepsy.inclusion.Fragment.BrainResourcesContentFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.BrainResourcesMedicineListFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.EpilepsyDiaryFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.FollowUpEditFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.MedicineEditFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.MenuFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakEditFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakGraphFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.ProfileFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SideEffectEditFragment;
import com.norveza.e.epilepsy.inclusion.Interface.ChooseVideoImageSourceInterface;
import com.norveza.e.epilepsy.inclusion.Interface.CopyFileFinishListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnConditionsAndTermsConfirmedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnConfirmExitEditingListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Interface.RefreshInterface;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.NetworkManager;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.CopyFileModel;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.GraphModel;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.Other.CopyFileAsync;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements the listener interfaces of the menu, the event lists, the media-source chooser, the
 * refresh calls, the exit dialog, the copy task and the terms screen, so all of them call back
 * into this one activity.
 */
public class RootViewActivity extends SlidingFragmentActivity implements MenuFragment.OnMenuFragmentItemClickedListener, OnEventListItemClickListener, ChooseVideoImageSourceInterface, RefreshInterface, OnConfirmExitEditingListener, CopyFileFinishListener, OnConditionsAndTermsConfirmedListener {

    /**
     * The base content screen, never put on the back stack. It is created on a fresh start, or
     * looked up by its tag after a restore. The month and calendar buttons act on it, and
     * setTitleBar hands it the title view.
     */
    private EpilepsyDiaryFragment _epilepsyDiaryFragment;
    /**
     * Replaced with a new instance whenever refreshMenu runs.
     */
    private MenuFragment _menuFragment;

    /**
     * Request codes for the four media intents. onActivityResult, saveFileToRoot and
     * setPathToModel switch on them: codes 1 and 3 give an .mp4 name stored as the video path, and
     * codes 2 and 4 give a .jpg name stored as the photo path.
     */
    private final static int REQUEST_VIDEO_CAPTURE = 1;
    private final static int REQUEST_IMAGE_CAPTURE = 2;
    private final static int REQUEST_VIDEO_CHOOSE  = 3;
    private final static int REQUEST_IMAGE_CHOOSE  = 4;

    private final static String IS_OUTBREAK_FRAGMENT = "is_outbreak_fragment";
    /**
     * Bundle key under which the title id list is saved and restored.
     */
    private final static String CONTENT_FRAGMENT_IDENTIFIERS = "content_fragment_identifiers";

    /**
     * Title string ids, one for each content screen above the diary, in push order; the last entry
     * is the screen now shown. An empty list means the diary. displayNewFragment and
     * getEditFragment push entries, confirmBack and the diary branch of displayNewFragment pop
     * them, and the whole list is saved and restored with the instance state.
     */
    private ArrayList<Integer> _contentFragmentIdentifierArray = new ArrayList<Integer>();

    /**
     * Action-bar buttons. setTitleBar shows left, right, add and change for the diary, and only
     * back for every other screen. They are assigned in onPostCreate, so setTitleBar must not run
     * before it.
     */
    private View _leftButton;
    private View _rightButton;
    private View _addButton;
    private View _changeViewButton;
    private View _backButton;

    private TextView _titleTextView;

    /**
     * Bottom-bar tab icons and labels. setTitleBar lights the diary or the graph tab, or neither.
     */
    private ImageView _selectionDiaryImage;
    private ImageView _seletionGraphImage;
    private TextView  _selectionDiaryTextView;
    private TextView  _selectionGraphTextView;

    /**
     * Static, so it is shared by every instance of this activity; it is fetched once from the
     * application in onResume.
     */
    private static Tracker _tracker;

    /**
     * One listener for every tappable view, which routes by view id; onPostCreate attaches it to
     * each view.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.action_bar_menu_btn:
                    getSlidingMenu().showMenu(true);
                    break;
                case R.id.action_bar_add:
                    // Opens the new-event dialog for the date selected in the diary.
                    showNewEventDialog();
                    break;
                case R.id.action_bar_left_button:
                    // The diary can be null if the tag lookup found nothing after a restore, so
                    // the month buttons check first.
                    if (RootViewActivity.this._epilepsyDiaryFragment != null) {
                        RootViewActivity.this._epilepsyDiaryFragment.previousMonth();
                    }
                    break;
                case R.id.action_bar_right_button:
                    if (RootViewActivity.this._epilepsyDiaryFragment != null) {
                        RootViewActivity.this._epilepsyDiaryFragment.nextMonth();
                    }
                    break;
                case R.id.action_bar_change_view:
                    // The tag, keyed by the view's own id, holds true while the weekly calendar is
                    // shown. onPostCreate seeds it with false; an unset tag would make this
                    // unboxing throw. The new calendar is made before setTitleBar, as a calendar
                    // made later would take the title view back.
                    boolean isWeeklyCalendar = (boolean) v.getTag(v.getId());
                    if (isWeeklyCalendar) {
                        v.setTag(v.getId(), false);
                        v.setBackgroundResource(R.drawable.btn_switch_calendar_week);
                        _epilepsyDiaryFragment.setMonthlyCalendar();
                        getSupportFragmentManager().executePendingTransactions();
                        setTitleBar(R.string.menu_item_epilepsy_diary);
                    }
                    else {
                        v.setTag(v.getId(), true);
                        v.setBackgroundResource(R.drawable.btn_switch_calendar_month);
                        _epilepsyDiaryFragment.setWeeklyCalendar();
                        getSupportFragmentManager().executePendingTransactions();
                        setTitleBar(R.string.menu_item_epilepsy_diary);
                    }
                    break;
                case R.id.action_bar_back:
                    // The action-bar back button takes the same path as the hardware back key,
                    // including the unsaved-edit check.
                    onBackPressed();
                    break;
                case R.id.main_view_selection_calendar:
                    // Asking for the diary pops every screen above it instead of pushing a new
                    // one.
                    displayNewFragment(R.string.menu_item_epilepsy_diary);
                    break;
                case R.id.main_view_selection_graph:
                    // The graph tab opens no screen itself. Picking a type in the dialog reaches
                    // onSelectedItemListener, which opens the graph.
                    showChooseEnumDialog(AppManager.getInstance(RootViewActivity.this.getApplicationContext()).getOutbreakGraphTypeList(), null, R.string.menu_item_graph);
                    break;
                case R.id.main_view_selection_video:
                    takeVideo(false);
                    break;
                default:break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BZLog.i("RootViewActivity start");

        // The font size's theme must be set before any view is inflated.
        SettingModel settingModel = SettingModel.sharedInstance(this.getApplicationContext());

        SettingModel.FONT_SIZE fontSize = settingModel.getFontSize();
        setTextSize(fontSize);

        // Inflated only after setTextSize has applied the theme, so the layout picks up the chosen
        // font size.
        setContentView(R.layout.root_view);
        setBehindContentView(R.layout.menu_frame);

        // On a restore the fragment manager has already re-attached the old menu, so it is only
        // looked up, not replaced.
        if (savedInstanceState == null) {

            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            _menuFragment = new MenuFragment();
            t.replace(R.id.menu_frame, _menuFragment);
            t.commit();
        }
        else {
            _menuFragment = (MenuFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // The behind offset is how much of the content stays visible while the menu is open. Fade
        // 0.35 dims the menu as it slides, and TOUCHMODE_MARGIN lets a swipe open the menu only
        // from the screen edge.
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);

        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);

        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // Hides the stock title and home icon and shows a custom layout; onPostCreate wires that
        // layout's buttons.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setCustomView(R.layout.action_bar_view);
        actionBar.setDisplayShowCustomEnabled(true);

        // A restored activity already holds its screens and back stack, so the diary is looked
        // up and the identifier list that follows the back stack is read back.
        if (savedInstanceState == null) {
            EpilepsyDiaryFragment epilepsyDiaryFragment = new EpilepsyDiaryFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag is the diary's title id as text; onCreate uses it to find the diary again
            // after a restore.
            transaction.replace(R.id.main_view_content, epilepsyDiaryFragment, Integer.toString(R.string.menu_item_epilepsy_diary));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();

            _epilepsyDiaryFragment = epilepsyDiaryFragment;
        }
        else {
            _epilepsyDiaryFragment = (EpilepsyDiaryFragment) getSupportFragmentManager().findFragmentByTag(Integer.toString(R.string.menu_item_epilepsy_diary));
            // Reads back the list that onSaveInstanceState stored, so the titles match the
            // restored back stack.
            _contentFragmentIdentifierArray = savedInstanceState.getIntegerArrayList(CONTENT_FRAGMENT_IDENTIFIERS);
            // A screen restored after its process ended has lost its record, so the diary is
            // shown again instead.
            Fragment content = getSupportFragmentManager().findFragmentById(R.id.main_view_content);
            if (content instanceof EventEditFragmentReference && ((EventEditFragmentReference) content).getEditItem() == null) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, which leaves the
                // diary, and the list is cleared to match the empty stack.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                _contentFragmentIdentifierArray.clear();
            }
        }

        // Background syncing starts only when the saved terms answer is AGREE.
        if (settingModel.getConditionAndTermsAgreed() == SettingModel.CONDITION_AND_TERM.AGREE) {
            SyncHelper.getInstance(this.getApplicationContext()).startSyncing();
        }
    }

    /**
     * Runs after onCreate and any restore, when the custom action bar views exist, and wires the
     * click listener to them.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        View view = findViewById(R.id.action_bar_menu_btn);
        view.setOnClickListener(this.onClickListener);

        view = findViewById(R.id.action_bar_left_button);
        view.setOnClickListener(this.onClickListener);
        _leftButton = view;

        view = findViewById(R.id.action_bar_right_button);
        view.setOnClickListener(this.onClickListener);
        _rightButton = view;

        view = findViewById(R.id.action_bar_add);
        view.setOnClickListener(this.onClickListener);
        _addButton = view;

        view = findViewById(R.id.action_bar_change_view);
        view.setOnClickListener(this.onClickListener);
        // Seeds the weekly-calendar flag that the change-view click reads.
        view.setTag(view.getId(), false);
        _changeViewButton = view;

        view = findViewById(R.id.action_bar_back);
        view.setOnClickListener(this.onClickListener);
        _backButton = view;

        view = findViewById(R.id.main_view_selection_calendar);
        view.setOnClickListener(this.onClickListener);

        view = findViewById(R.id.main_view_selection_graph);
        view.setOnClickListener(this.onClickListener);

        view = findViewById(R.id.main_view_selection_video);
        view.setOnClickListener(this.onClickListener);

        _titleTextView = (TextView)findViewById(R.id.action_bar_title);

        _selectionDiaryImage    = (ImageView)findViewById(R.id.main_view_selection_calendar_image_view);
        _seletionGraphImage     = (ImageView)findViewById(R.id.main_view_selection_graph_image_view);
        _selectionDiaryTextView = (TextView)findViewById(R.id.main_view_selection_calendar_text_view);
        _selectionGraphTextView = (TextView)findViewById(R.id.main_view_selection_graph_text_view);

        // Needs the selection labels found just above, so it must stay after them.
        refreshMenuBar();

        // Callers change the id list before they commit or pop the transaction, so by the time
        // this runs it already sees the new top entry. For example, pushing the graph adds its id
        // first, and this then calls setTitleBar with that id.
        FragmentManager.OnBackStackChangedListener titleListener = new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {

                if (_contentFragmentIdentifierArray.size() == 0) {
                    setTitleBar(R.string.menu_item_epilepsy_diary);
                }
                else {
                    setTitleBar(_contentFragmentIdentifierArray.get(_contentFragmentIdentifierArray.size() - 1));
                }

            }
        };
        this.getSupportFragmentManager().addOnBackStackChangedListener(titleListener);
        // The title is set once now as well: after a restore it follows the restored identifier
        // list, and at start the list is empty and the diary's title is shown.
        titleListener.onBackStackChanged();

        // An initial activity of 0 starts video recording right away, once at app start
        SettingModel settingModel = SettingModel.sharedInstance(this.getApplicationContext());
        // Only on a fresh create, so a rotation or restore does not relaunch the camera.
        if (savedInstanceState == null && settingModel.getInitialActivity() == 0) {
            takeVideo(false);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id list together with the framework's back stack, so both come back in step.
        outState.putIntegerArrayList(CONTENT_FRAGMENT_IDENTIFIERS, _contentFragmentIdentifierArray);
    }

    /**
     * On every resume it sends a screen view, then either shows the email prompt or sends the
     * user-update request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (_tracker == null) {
            E_EpilepsyInclusion application = (E_EpilepsyInclusion) getApplication();
            _tracker = application.getDefaultTracker();
        }
        _tracker.setScreenName("App Enter");
        _tracker.send(new HitBuilders.ScreenViewBuilder().build());

        BZLog.e("Check email filled?");
        final EditText editText;
        final AppManager manager = AppManager.getInstance(RootViewActivity.this);
        // AppManager decides whether the prompt is due. When the prompt is shown, no update
        // request is sent on this resume.
        if(manager.needPopUpReminder(RootViewActivity.this)){
            String message = getResources().getString(R.string.emailReminderMessage);
            String ok = getResources().getString(R.string.confirm);
            AlertDialog dialog = new AlertDialog.Builder(RootViewActivity.this).create();
            dialog.setMessage(message);
            // Declared final above so the button's listener can read the typed text.
            editText = new EditText(RootViewActivity.this);
            editText.setId(R.id.dialog_content);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            editText.setHint(R.string.emailReminderPlaceholder);
            dialog.setView(editText);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String content = editText.getText().toString();

                    dialog.dismiss();

                    // Whatever was typed is passed as is; a dialog dismissed without the button
                    // saves nothing.
                    manager.saveProfileEmail(content);

                }
            });
            dialog.show();
        }else{
            TelephonyManager mng = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The device id becomes the uuid parameter of the update request.
            final String uuid = mng.getDeviceId();

            final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("uuid", uuid);
            // Math.random() is below 1, so the value runs from 0 to 65534; for example 0.5 gives
            // 32767.
            map.put("random", Integer.toString((int)(Math.random() * 65535)));
            // A GET request sends no form body, so the parameters go into the URL's query.
            String url = Uri.parse(System.getProperty("epilepsy.server", "https://service.example/app/api/") + "user_update/").buildUpon()
                    .appendQueryParameter("uuid", uuid).appendQueryParameter("random", map.get("random")).build().toString();

            BZLog.e("url=" + url + " /uuid=" + uuid);

            // The reply is parsed as JSON and its "response" object's "email" replaces the profile
            // email when non-empty. A missing "response" makes optJSONObject return null, and the
            // call on it throws into the catch. optString gives "" for a missing key, which the
            // length check skips.
            StringRequest request = new StringRequest(
                    Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            BZLog.e("User update response: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String email = jsonObject.optJSONObject("response").optString("email");
                                if(email != null && email.length() > 0){
                                    manager.updateProfileEmail(email);
                                    BZLog.d("Saved reject email.");
                                }
                            }catch (Exception e){
                                BZLog.e("Error: %s", e.toString());
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request is only logged, and the profile is left as it was.
                            BZLog.e("### User update response error!");
                        }
                    }
            ) {
                @Override
                public HashMap<String, String> getParams() {
                    return map;
                }
            };
            // Uses the request queue shared through NetworkManager.
            RequestQueue requestQueue = NetworkManager.shareManager(getApplicationContext()).getRequestQueue();
            requestQueue.add(request);
        }
    }


    /**
     * Opens a POST connection with a 15-second connect and a 10-second read timeout and connects;
     * an IOException goes to the caller.
     */
    private void downloadURL(String urlString) throws IOException {

        InputStream is = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");

            // Start the query
            conn.connect();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // checkDidEdit returns 0 when the screen may be left, or else the string id of the warning
        // that the dialog shows.
        int needToConfirmIdentifierId = checkDidEdit();
        if(0 == needToConfirmIdentifierId){
            confirmBack();
        } else {
            // Target 0 tells confirmExit to go back without opening a menu screen afterwards.
            showConfirmExitEditDialog(needToConfirmIdentifierId, 0);
        }
    }

    /**
     * Called for a plain back and after the user confirms leaving an edited screen.
     */
    public void confirmBack() {

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // With an empty back stack the diary is showing, so the list is left alone and the super
        // call finishes the activity.
        if (backStackCount != 0 && _contentFragmentIdentifierArray.size() > 0) {
            // Removed before the pop, so the back-stack listener that the pop fires already reads
            // the new top.
            _contentFragmentIdentifierArray.remove(_contentFragmentIdentifierArray.size() - 1);
        }

        super.onBackPressed();
    }
    /**
     * Takes a title string id. The diary shows month navigation, add and the calendar switch, and
     * gives its fragment the title view. The graph gets a plain title with its tab lit, and any
     * other id gets a plain title with no tab lit.
     */
    private void setTitleBar(int enumFragmentType) {

        switch (enumFragmentType) {
            case R.string.menu_item_epilepsy_diary:

                _leftButton.setVisibility(View.VISIBLE);
                _rightButton.setVisibility(View.VISIBLE);
                _addButton.setVisibility(View.VISIBLE);
                _changeViewButton.setVisibility(View.VISIBLE);

                _backButton.setVisibility(View.GONE);

                // The diary fragment writes its own title into the view instead of a fixed string.
                _epilepsyDiaryFragment.setTitleTextView(_titleTextView);

                _seletionGraphImage.setBackgroundResource(R.drawable.btn_menubar_chart_off);
                _selectionDiaryImage.setBackgroundResource(R.drawable.btn_menubar_calendar_on);
                _selectionDiaryTextView.setTextColor(getResources().getColor(R.color.epilepsy_shinny_yellow));
                _selectionGraphTextView.setTextColor(getResources().getColor(R.color.epilepsy_white));

                break;
            case R.string.menu_item_graph:
                // setSimpleTittle turns both tabs off first, so the graph tab must be lit after
                // it.
                setSimpleTittle(enumFragmentType);
                _seletionGraphImage.setBackgroundResource(R.drawable.btn_menubar_chart_on);
                _selectionDiaryImage.setBackgroundResource(R.drawable.btn_menubar_calendar_off);
                _selectionDiaryTextView.setTextColor(getResources().getColor(R.color.epilepsy_white));
                _selectionGraphTextView.setTextColor(getResources().getColor(R.color.epilepsy_shinny_yellow));
                break;
            default:
                setSimpleTittle(enumFragmentType);
                break;
        }
    }

    /**
     * Shows only the back button and turns both tabs off. The title comes from getString, so the
     * id must be a string resource.
     */
    private void setSimpleTittle(int enumFragmentType) {
        _leftButton.setVisibility(View.GONE);
        _rightButton.setVisibility(View.GONE);
        _addButton.setVisibility(View.GONE);
        _changeViewButton.setVisibility(View.GONE);
        _backButton.setVisibility(View.VISIBLE);

        _titleTextView.setText(getString(enumFragmentType));
        _selectionDiaryTextView.setTextColor(getResources().getColor(R.color.epilepsy_white));
        _selectionGraphTextView.setTextColor(getResources().getColor(R.color.epilepsy_white));
        _selectionDiaryImage.setBackgroundResource(R.drawable.btn_menubar_calendar_off);
        _seletionGraphImage.setBackgroundResource(R.drawable.btn_menubar_chart_off);
    }

    /**
     * Nothing happens when the device has no camera or no app handles video capture. A result
     * comes back to onActivityResult with code 1.
     */
    @Override
    public void takeVideo(boolean withIsOutbreakFragment) {

        BZLog.i("Start to take video");
        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Passes the caller's outbreak-screen flag on the capture intent.
            takeVideoIntent.putExtra(IS_OUTBREAK_FRAGMENT, withIsOutbreakFragment);
            if (takeVideoIntent.resolveActivity(pm) != null) {
                startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
            }
        }
    }

    @Override
    public void chooseVideo() {

        // Picks from the shared video store; the result comes back with code 3.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_VIDEO_CHOOSE);

    }

    @Override
    public void takePhoto() {

        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // No output location is given, so the camera returns only a bitmap in the extras,
            // which onActivityResult handles.
            Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takeImageIntent.resolveActivity(pm) != null) {
                startActivityForResult(takeImageIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

    }

    @Override
    public void choosePhoto() {

        // Picks from the shared image store; the result comes back with code 4.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE_CHOOSE);

    }

    /**
     * Ignores results that are not OK. Otherwise: take the Uri, open it, copy it under a new name,
     * record the name on the outbreak record, add the duration for video, then show the record.
     * Any exception along the way is logged and the result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {    // Activity.RESULT_OK = -1

            BZLog.i("resultCode = %d", resultCode);

            try {

                Uri videoUri = data.getData();
                // A photo taken with no output location comes back only as a bitmap. It is written
                // to the cache and read from there like any other result.
                if (videoUri == null && requestCode == REQUEST_IMAGE_CAPTURE) {
                    // The fixed name means each new photo overwrites the last one in the cache.
                    File photo = new File(getCacheDir(), "photo.jpg");
                    FileOutputStream out = new FileOutputStream(photo);
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    videoUri = Uri.fromFile(photo);
                }
                // When the root exists, the descriptor goes to the copy task; otherwise it is
                // closed below.
                AssetFileDescriptor videoAsset = getContentResolver().openAssetFileDescriptor(videoUri, "r");

                File root = AppManager.getRoot();

                // With no storage root, the result is dropped, its file closed and the model left
                // unchanged.
                if (root != null) {
                    // The name is returned at once while the copy still runs in the background, so
                    // the record gets the name before the file is complete.
                    String fileName = this.saveFileToRoot(videoAsset, root, requestCode);
                    String filePath = root.getCanonicalPath() + "/" + fileName;


                    // The record from the open outbreak editor, or a new empty one if the content
                    // screen is not an outbreak editor.
                    OutBreakEventModel model = getOutbreakModelInFragment();
                    model = this.setPathToModel(fileName, requestCode, model);

                    /**
                     * Get Duration
                     */
                    if ((requestCode == REQUEST_VIDEO_CHOOSE) || (requestCode == REQUEST_VIDEO_CAPTURE)) {
                        // Read from the source Uri now; copyFileFinished reads it again from the
                        // copy once it is written.
                        long duration = getVideoDuration(videoUri);
                        model.setDuration(duration); // Set Duration in second
                    }

                    // Redraws an open outbreak editor, or opens a new one for the record.
                    this.setModelToFragment(model);

                }
                else {
                    videoAsset.close();
                }


            } catch (Exception e) {
                BZLog.e("Unknown error: " + e.toString());
            }

        }
    }

    /**
     * Looks up the class for a title id and instantiates it through its no-argument constructor. A
     * null class or a failed instantiation returns null, and displayNewFragment then pushes
     * nothing.
     */
    private Fragment getNewFragment(int enumFragmentType) {

        Class<?> clazz = AppManager.getFragmentClassByIdentifierId(enumFragmentType);
        // The restored list can be null, so it is replaced with an empty list before use.
        if (_contentFragmentIdentifierArray == null) {
            _contentFragmentIdentifierArray = new ArrayList<Integer>();
        }

        Fragment fragment = null;

        try {
            fragment = (Fragment)clazz.newInstance();
        }
        catch (Exception e) {
        }

        return fragment;
    }

    private void displayNewFragment(int enumFragmentType) {

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // double click the same, fragment
        if ((_contentFragmentIdentifierArray.size() > 0) && (enumFragmentType == _contentFragmentIdentifierArray.get(_contentFragmentIdentifierArray.size() - 1))) {
            return;
        }

        /**
         * if in the first layer, pop the back stack.
         */
        if (enumFragmentType == R.string.menu_item_epilepsy_diary) {

            // popBackStack only queues the pop, so the count does not shrink during the loop. With
            // two entries, the loop queues two pops and removes two ids, which leaves an empty
            // list matching the diary.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {

                fragmentManager.popBackStack();
                if (_contentFragmentIdentifierArray.size() > 0) {

                    _contentFragmentIdentifierArray.remove(_contentFragmentIdentifierArray.size() - 1);

                }

            }

            return;
        }
        /**
         * if in the sub-layer, display the new fragment.
         */
        Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(enumFragmentType));

        if (fragment != null) {

            _contentFragmentIdentifierArray.add(enumFragmentType);
            // The id is added before commit so the back-stack listener titles the new screen; the
            // tag and the back-stack name are both the id as text.
            fragmentManager.beginTransaction().replace(R.id.main_view_content, fragment, Integer.toString(enumFragmentType))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(Integer.toString(enumFragmentType)).commit();

        }
        else {

            fragment = getNewFragment(enumFragmentType);

            if (fragment != null) {

                _contentFragmentIdentifierArray.add(enumFragmentType);
                fragmentManager.beginTransaction().replace(R.id.main_view_content, fragment, Integer.toString(enumFragmentType))
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(Integer.toString(enumFragmentType)).commit();

            }

        }

    }

    /**
     * Reads the diary's selected date and registers this activity as the dialog's item listener.
     */
    private void showNewEventDialog() {

        String selectedDateString = _epilepsyDiaryFragment.getSelectedDateString();
        RoundedCornerDialog roundedCornerDialog = new RoundedCornerDialog(this, RoundedCornerDialog.DIALOG_TYPE.NEW_SCHEDULE);
        roundedCornerDialog.setSelectedDateString(selectedDateString);
        roundedCornerDialog.setOnNewScheduleItemClickedListener(this);
        roundedCornerDialog.setCanceledOnTouchOutside(true);
        roundedCornerDialog.show();

    }

    @Override
    public void onMenuFragmentItemClicked(int enumFragmentType) {

        // A blocked menu choice is kept as the dialog target, and confirmExit opens it after the
        // user confirms.
        int needToConfirmIdentifierId = checkDidEdit();
        if(0 == needToConfirmIdentifierId){
            // The menu closes only when the choice goes ahead.
            getSlidingMenu().showContent(true);
            if (enumFragmentType == R.string.menu_item_graph) {
                showChooseEnumDialog(AppManager.getInstance(this.getApplicationContext()).getOutbreakGraphTypeList(), null, R.string.menu_item_graph);
            }else{
                displayNewFragment(enumFragmentType);
            }
        } else {
            showConfirmExitEditDialog(needToConfirmIdentifierId, enumFragmentType);
        }

    }

    /**
     * Creates the screen for an identifier and, as a side effect, pushes its title id onto the
     * list. An unknown identifier returns null and pushes nothing.
     */
    public EventEditFragmentReference getEditFragment(ClassIdentifierEnum identifier) {

        EventEditFragmentReference fragment = null;
        int entryNameId;

        switch (identifier) {
            case FOLLOW_UP_LIST:

                fragment = new FollowUpEditFragment();
                entryNameId = R.string.title_follow_up_edit;

                break;
            case MEDICINE_LIST:

                fragment = new MedicineEditFragment();
                entryNameId = R.string.title_medicine_edit;

                break;
            case OUT_BREAK_LIST:

                fragment = new OutBreakEditFragment();
                entryNameId = R.string.title_out_break_edit;
                break;
            case SIDE_EFFECT_LIST:

                fragment = new SideEffectEditFragment();
                entryNameId = R.string.title_side_effect_edit;

                break;
            case OUTBREAK_GRAPH:

                fragment = new OutBreakGraphFragment();
                entryNameId = R.string.menu_item_graph;

                break;
            case BRAIN_RESOURCES:

                fragment = new BrainResourcesContentFragment();
                entryNameId = R.string.menu_item_brain_resource;

                break;
            case BRAIN_RESOURCES_MEDICINE_LIST:

                fragment = new BrainResourcesMedicineListFragment();
                entryNameId = R.string.brain_resource_medicine_side_effect;

                break;
            default:
                return null;
        }
        // Pushed before the caller commits, so the back-stack listener reads this title.
        _contentFragmentIdentifierArray.add(entryNameId);
        return fragment;
    }

    @Override
    public void onItemClicked(ClassIdentifierEnum fragmentIdentifier, Object model) {

        displayEditFragment(fragmentIdentifier, model, false);

    }

    @Override
    public void onMedicineItemClicked(ClassIdentifierEnum fragmentIdentifier, Object model, boolean isAntiEpilepsy) {

        displayEditFragment(fragmentIdentifier, model, isAntiEpilepsy);

    }

    /**
     * Sets the record on the new screen before commit. The anti-epilepsy flag is passed only for
     * medicine. commitAllowingStateLoss does not throw if the state has already been saved, and
     * this can run from the media-result path.
     */
    public void displayEditFragment(ClassIdentifierEnum fragmentIdentifier, Object model, boolean isAntiEpilepsy) {


        EventEditFragmentReference editFragment = getEditFragment(fragmentIdentifier);

        if (editFragment != null) {
            editFragment.setEditItem(model);
            if (fragmentIdentifier == ClassIdentifierEnum.MEDICINE_LIST) {
                editFragment.setIsAntiEpilepsy(isAntiEpilepsy);
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.main_view_content, editFragment, fragmentIdentifier.toString())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(editFragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Names the file by request code and the current time in milliseconds, for example
     * video_<millis>.mp4, and starts CopyFileAsync with this activity as its finish listener. An
     * unknown code gives "" and starts no copy, and an exception gives "".
     */
    public String saveFileToRoot(AssetFileDescriptor asset, File root, int actionType) {

        try {
            String fileName = null;
            switch (actionType) {
                case REQUEST_VIDEO_CAPTURE:
                case REQUEST_VIDEO_CHOOSE:
                    fileName = "video_" + System.currentTimeMillis() + ".mp4";
                    break;
                case REQUEST_IMAGE_CAPTURE:
                case REQUEST_IMAGE_CHOOSE:
                    fileName = "image_" + System.currentTimeMillis() + ".jpg";
                    break;
                default:
                    break;
            }

            if (fileName == null) {
                fileName = "";
            }
            else {

                File videoRootFile = new File(root, fileName);
                CopyFileModel videoParameters = new CopyFileModel(asset, videoRootFile);
                CopyFileAsync asyncTask = new CopyFileAsync(null, this);
                asyncTask.execute(videoParameters);

            }

            return fileName;
        }
        catch (Exception e) {
            BZLog.e("### Save file to Root %s Failed! error: %s", root.getName(), e.toString());
            return "";
        }

    }

    /**
     * If the content screen is not an outbreak editor, the cast throws and a new empty record is
     * returned instead.
     */
    public OutBreakEventModel getOutbreakModelInFragment() {
        OutBreakEventModel model = null;
        try {

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_view_content);
            model = (OutBreakEventModel)((OutBreakEditFragment)fragment).getEditItem();

        }
        catch (Exception e) {

            BZLog.e("Cannot get fragment by id, error: " + e.toString());
            model = new OutBreakEventModel();

        }

        return model;
    }

    /**
     * Stores only the file name; copyFileFinished rebuilds the full path from the storage root.
     */
    public OutBreakEventModel setPathToModel(String fileName, int actionType, OutBreakEventModel model) {

        try {

            switch (actionType) {
                case REQUEST_VIDEO_CAPTURE:
                case REQUEST_VIDEO_CHOOSE:
                    model.setVideoPath(fileName);
                    break;
                case REQUEST_IMAGE_CAPTURE:
                case REQUEST_IMAGE_CHOOSE:
                    model.setPhotoPath(fileName);
                    break;
                default:
                    break;
            }

        }
        catch (Exception e) {
            BZLog.e("Cannot set file name to model, error: " + e.toString());
        }

        return model;
    }

    /**
     * Reads the duration in milliseconds from the descriptor's region and truncates it to whole
     * seconds; 61500 ms gives 61. Any failure gives 0.
     */
    public long getDurationWithVideoAsset(AssetFileDescriptor asset) {

        long duration = 0;
        try {
            // The asset's length counts bytes; the duration is read from the video itself.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            long length = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mmr.release();
            duration = TimeUnit.MILLISECONDS.toSeconds(length);
        }
        catch (Exception e) {
            BZLog.e("Cannot get length of video, error: %s", e.toString());
        }

        return duration;
    }

    /**
     * If the current content is not an outbreak editor, the cast or call throws and the model is
     * opened in a new editor instead, so picked media is never silently dropped. An open editor
     * already holds the model, so it is only redrawn and keeps its baseline for the exit check.
     */
    public void setModelToFragment(OutBreakEventModel model) {

        try {

            OutBreakEditFragment outBreakEditFragment = (OutBreakEditFragment)getSupportFragmentManager().findFragmentById(R.id.main_view_content);
            outBreakEditFragment.refreshView();

        }
        catch (Exception e) {

            this.onItemClicked(ClassIdentifierEnum.OUT_BREAK_LIST, model);

        }

    }

    /**
     * Shows a list dialog whose choice is delivered to onSelectedItemListener.
     */
    public void showChooseEnumDialog(ArrayList<EnumTypeListCellModel> list, String previousSelected, int identifier) {

        ChooseEnumListDialog chooseEnumListDialog = new ChooseEnumListDialog(this, list, previousSelected, identifier);
        chooseEnumListDialog.setOnSelectedItemListener(onSelectedItemListener);
        chooseEnumListDialog.setCanceledOnTouchOutside(true);
        chooseEnumListDialog.show();

    }

    /**
     * Maps the chosen graph type to its title string id, builds a GraphModel with it and opens the
     * graph screen, which pushes the graph's title. An unmatched type keeps the incoming title id,
     * and an out-of-range index throws.
     */
    private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {

        @Override
        public void onSelected(int titleResourceID, int enumID, String title, Object model) {
            int enumFragmentType = titleResourceID;
            switch(OutBreakGraphFragment.OUTBREAK_GRAPH_TYPE.values()[enumID]){
                case FREQUENCY:
                    enumFragmentType = R.string.out_break_frequency;
                    break;
                case PORTENT:
                    enumFragmentType = R.string.out_break_portent;
                    break;
                case REASON:
                    enumFragmentType = R.string.out_break_reason;
                    break;
                case SYMPTOM:
                    enumFragmentType = R.string.out_break_symptom;
                    break;
                case TIME_INTERVAL:
                    enumFragmentType = R.string.out_break_time_interval;
                    break;
                default:
                    break;
            }

            GraphModel graphModel = new GraphModel(enumFragmentType);
            displayEditFragment(ClassIdentifierEnum.OUTBREAK_GRAPH, graphModel, false);
        }

        // Only list choices are used here; the date, time and duration callbacks do nothing.
        @Override
        public void onDateSet(int titleResourceID, Date date) {  }

        @Override
        public void onTimeSet(int titleResourceID, int hour, int minute, int position) {  }

        @Override
        public void onDurationSet(int titleResourceID, int hour, int minute, int second) {  }

    };

    /**
     * Maps the font size to a theme, with medium as the fallback. setTheme affects only views
     * inflated after it, so onCreate calls this before setContentView.
     */
    @Override
    public void setTextSize(SettingModel.FONT_SIZE fontSize) {

        int theme = R.style.Theme_EpilepsyMedium;
        switch (fontSize) {
            case SMALL:
                theme = R.style.Theme_EpilepsySmall;
                break;
            case MEDIUM:
                theme = R.style.Theme_EpilepsyMedium;
                break;
            case LARGE:
                theme = R.style.Theme_EpilepsyLarge;
                break;
            default:
                break;
        }
        setTheme(theme);

    }

    @Override
    public void refreshMenu() {
        // A new menu instance rebuilds its items; state loss is allowed so this cannot throw after
        // the state is saved.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        _menuFragment = new MenuFragment();
        t.replace(R.id.menu_frame, _menuFragment);
        t.commitAllowingStateLoss();
    }

    @Override
    public void refreshTitle() {
        // An empty list makes get throw, which is logged, so on the diary the title is not
        // refreshed here.
        try {
            setTitleBar(_contentFragmentIdentifierArray.get(_contentFragmentIdentifierArray.size() - 1));
        }
        catch (Exception e) {
            BZLog.e("set title error, error : %s", e.toString());
        }
    }

    @Override
    public void refreshMenuBar() {
        // Resets the bottom-bar labels from resources.
        TextView textView = (TextView)findViewById(R.id.main_view_selection_video_text_view);
        textView.setText(R.string.selection_video_text);

        _selectionDiaryTextView.setText(R.string.menu_item_epilepsy_diary);
        _selectionGraphTextView.setText(R.string.menu_item_graph);
    }

    /**
     * Returns 0 when the current screen may be left. A profile screen with an invalid email
     * returns error_invalid_email, and an editor with changes returns error_model_did_changed. Any
     * other screen fails the cast, which is caught, and gives 0.
     */
    public int checkDidEdit() {

        int identifier = 0;
        try {
            // An empty list throws here, leaving 0, so the diary falls into the editor branch,
            // fails the cast and is allowed.
            identifier = _contentFragmentIdentifierArray.get(_contentFragmentIdentifierArray.size() - 1);
        }
        catch (Exception e) {
            BZLog.e("Cannot get now identifier");
        }
        if(identifier == R.string.menu_item_profile) {
            try {
                ProfileFragment fragment = (ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.main_view_content);
                if (!fragment.validateEmail()) {
                    return R.string.error_invalid_email;
                }
            }catch(Exception e){
                BZLog.e("Cannot validate the details");
            }
        } else {
            try {
                EventEditFragmentReference fragment = ((EventEditFragmentReference) getSupportFragmentManager().findFragmentById(R.id.main_view_content));
                if (fragment.isChanged()) {
                    return R.string.error_model_did_changed;
                }
            } catch (Exception e) {
                BZLog.i("Not Event edit fragment");
            }
        }

        return 0;
    }

    /**
     * Divides the millisecond duration by 1000 with truncation, so 4999 gives 4. Missing metadata
     * makes parseLong throw, and the result is 0.
     */
    public long getVideoDuration(String fullFilePath) {
        long duration = 0;

        try {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(fullFilePath);

            String durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            duration = Long.parseLong(durationString) / 1000;
        }
        catch (Exception e) {
            BZLog.e("Cannot get video duration, error: %s", e.toString());
        }

        return duration;
    }

    /**
     * Same as the file-path version, but reads through a content Uri with the application context.
     */
    public long getVideoDuration(Uri uri) {

        long duration = 0;

        try {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(this.getApplicationContext(), uri);

            String durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            duration = Long.parseLong(durationString) / 1000;
        }
        catch (Exception e) {
            BZLog.e("Cannot get video duration, error: %s", e.toString());
        }

        return duration;
    }

    /**
     * Called once the user confirms leaving: pops the current screen, then opens the pending menu
     * target if there is one. That request runs checkDidEdit again for the screen now on top.
     */
    @Override
    public void confirmExit(int identifierId) {

        this.confirmBack();
        if (identifierId != 0) {

            this.onMenuFragmentItemClicked(identifierId);

        }

    }

    private void showConfirmExitEditDialog(int stringId, int identifierId){

        // stringId is the warning text, and identifierId is the target that comes back through
        // confirmExit.
        ConfirmExitDialog confirmExitDialog = new ConfirmExitDialog(this, stringId, RootViewActivity.this, identifierId);
        confirmExitDialog.setCanceledOnTouchOutside(true);
        confirmExitDialog.show();

    }

    @Override
    public void copyFileFinished() {
        // Called when the background copy ends; takes the video duration again from the copied
        // file.
        File root = AppManager.getRoot();

        if (root != null) {

            OutBreakEventModel model = getOutbreakModelInFragment();
            // Only a record with a video takes its duration from it.
            if (model.getVideoPath() == null || model.getVideoPath().equals("")) return;

            try {
                String fullPath = root.getCanonicalPath() + "/" + model.getVideoPath();
                // The value is set on whatever getOutbreakModelInFragment returns, which is a new
                // record if no outbreak editor is open.
                long duration = getVideoDuration(fullPath);
                model.setDuration(duration);
            }
            catch (Exception e) {
                BZLog.e("Cannot get video duration, error: %s", e.toString());
            }

        }

    }

    @Override
    public void agree() {

        SettingModel settingModel = SettingModel.sharedInstance(this.getApplicationContext());
        // Stores 0 as the terms answer and goes back through the normal back path with its edit
        // check.
        settingModel.setConditionAndTermsAgreed(0);
        onBackPressed();

    }

    @Override
    public void disagree() {

        SettingModel settingModel = SettingModel.sharedInstance(this.getApplicationContext());
        // Stores 1 as the terms answer and goes back the same way.
        settingModel.setConditionAndTermsAgreed(1);
        onBackPressed();

    }
}
