/*
 * Shows a graph's settings (start date, end date, frequency interval) as an editable list above a
 * WebView that draws the chart from a bundled HTML page. The GraphModel arrives through
 * setEditItem and must be set before onCreateView, which builds the cell list from it. Tapping a
 * date or interval cell opens a dialog. The selection is written back into the model, the cells
 * are rebuilt, and if the dates validate, AppManager supplies data points and JSON that go to the
 * page's showChart function. When the chart page first finishes loading, it is initialised and
 * drawn the same way.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Toast;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.GraphModel;
import com.norveza.e.epilepsy.inclusion.Model.OutbreakGraphDataModel;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class OutBreakGraphFragment extends EventEditFragmentReference {

    /**
     * The graph being edited, shared by the cell list, the dialog callbacks and the chart refresh;
     * all of them dereference it without a null check.
     */
    GraphModel _graphModel;

    /**
     * The adapter is created once with this list; later rebuilds store the generator's result here
     * and then notify that adapter.
     */
    ArrayList<EventEditCellModel> _eventEditCellModelArrayList;

    EventEditCellAdapter _eventEditCellAdapter;

    WebView _webView;

    @Override
    public void setEditItem(Object object) {
        // Unchecked cast: anything other than a GraphModel throws ClassCastException here.
        this._graphModel = (GraphModel) object;
    }

    @Override
    public Object getEditItem() {
        return this._graphModel;
    }

    public OutBreakGraphFragment() {

    }

    //region Life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.main_content_outbreak_graph, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.event_edit_list_view);

        // The cells and adapter need getActivity for AppManager and the adapter, so they are built
        // only while the fragment is attached.
        if(isAdded()){

            this._eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForGraph(this._graphModel, this._eventEditCellModelArrayList);
            this._eventEditCellAdapter = new EventEditCellAdapter(getActivity(), R.layout.event_list_cell_layout, this._eventEditCellModelArrayList);
            this._eventEditCellAdapter.setEventEditCellOnClickListener(this.onEventEditItemClickedListener);
            listView.setAdapter(this._eventEditCellAdapter);
        }

        listView.setItemsCanFocus(true);

        this._webView = (WebView) rootView.findViewById(R.id.graph_web_view);

        // Loading is asynchronous, so the settings below still apply before the page runs; the
        // client set at the end receives onPageFinished for this exact URL and then initialises
        // the chart.
        this._webView.loadUrl("file:///android_asset/chart.html");

        // Required because every call into the page is made by loading a javascript: URL in
        // callJavaScript.
        this._webView.getSettings().setJavaScriptEnabled(true);
        this._webView.getSettings().setLoadWithOverviewMode(true);
        this._webView.getSettings().setUseWideViewPort(true);
        this._webView.getSettings().setBuiltInZoomControls(true);
        // The initial scale is a percentage derived from screen width; see getScale.
        this._webView.setInitialScale(getScale());
        this._webView.getSettings().setSupportZoom(true);
        this._webView.getSettings().setDisplayZoomControls(false);
        this._webView.setWebViewClient(this.webViewClient);
        return rootView;
    }
    //endregion

    //region EventEditCell OnClick
    private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {

        @Override
        public void onItemClicked(View clickedView, int position, EventEditCellModel eventEditCellModel) {

            // The cell's title string resource id tells which setting was tapped, and it is passed
            // on to the dialog as the identifier that comes back in onSelected.
            int cellModelIdentifier = eventEditCellModel.getTitleId();

            switch (cellModelIdentifier){

                // Both date cells share one date picker; the identifier decides which date the
                // result sets.
                case R.string.graph_end_date:
                case R.string.graph_start_date:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DATE_PICKER, eventEditCellModel.getValue(), cellModelIdentifier);
                    break;
                // Any other cell title falls through and does nothing.
                case R.string.graph_frequency_interval:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getOutbreakGraphFrequencyIntervalList(), eventEditCellModel.getValue(), cellModelIdentifier);
                    break;
            }
        }

        @Override
        public void onAddNotificationCellClicked(int position) {
            //do nothing
        }

        @Override
        public void onWeekdaySelected(Integer identifier, boolean isAdded) {
            //do nothing
        }

        @Override
        public void onEditTextUnfocused(int position, EventEditCellModel eventEditCellModel, String value) {
            //do nothing
        }
    };
    //endregion

    //region OnSelectedItemListener
    private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {
        @Override
        public void onDateSet(int identifier, Date date) {
            //do nothing
        }

        @Override
        public void onTimeSet(int identifier, int hourOfDay, int minute, int position) {
            //do nothing
        }

        // The identifier is the cell title id that was handed to the dialog.
        @Override
        public void onSelected(int identifier, int selectedPosition, String selectedString, Object object) {

            switch (identifier){

                case R.string.graph_start_date:
                    _graphModel.setStartDate(selectedString);
                    break;
                case R.string.graph_end_date:
                    _graphModel.setEndDate(selectedString);
                    break;
                case R.string.graph_frequency_interval:
                    // The selected position is used as an enum ordinal, so item k of the dialog's
                    // list sets the k-th declared interval; a position past the last value throws
                    // ArrayIndexOutOfBoundsException.
                    _graphModel.setFrequencyInterval(GraphModel.FREQUENCY_INTERVAL.values()[selectedPosition]);
                    break;

            }

            // Rebuilding the cells is what shows the newly chosen value in the list.
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForGraph(_graphModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();

            // An invalid date choice shows a toast and leaves the previous chart in place.
            if(validateDates())
                refreshWebView();
        }

        @Override
        public void onDurationSet(int identifier, int days, int hours, int minutes) {
            //do nothing
        }
    };
    //endregion

    //region Edit dialog strategy
    public void showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE dialog_type, String selectedString, int identifier) {

        if(isAdded()){

            RoundedCornerDialog roundedCornerDialog = new RoundedCornerDialog(getActivity(),dialog_type,null, selectedString, identifier);
            roundedCornerDialog.setOnSelectedItemListener(this.onSelectedItemListener);
            roundedCornerDialog.setCanceledOnTouchOutside(true);
            roundedCornerDialog.show();
        }
    }

    public void showChooseEnumDialog(ArrayList<EnumTypeListCellModel> enumTypeListCellModelArrayList, String selectedString, int identifier) {

        if(isAdded()){

            ChooseEnumListDialog chooseEnumListDialog = new ChooseEnumListDialog(getActivity(), enumTypeListCellModelArrayList, selectedString, identifier);
            chooseEnumListDialog.setOnSelectedItemListener(this.onSelectedItemListener);
            chooseEnumListDialog.setCanceledOnTouchOutside(true);
            chooseEnumListDialog.show();
        }
    }
    //endregion

    //region private function
    public boolean validateDates(){

        // A missing start or end date passes validation, so the chart may be requested with a null
        // date.
        boolean isValidate = true;

        // Zero means "no error", because resource ids are never 0; each later check overwrites an
        // earlier one, so a start-after-end error wins over a format error.
        int errorMessageId = 0;

        if(this._graphModel.getStartDate() != null)
            if(!this._graphModel.checkIsDateOnly(this._graphModel.getStartDate()))
                errorMessageId = R.string.error_set_start_date_and_end_date_first;

        if(this._graphModel.getEndDate() != null)
            if(!this._graphModel.checkIsDateOnly(this._graphModel.getEndDate()))
                errorMessageId = R.string.error_set_start_date_and_end_date_first;

        // compareTo greater than zero means the start sorts after the end.
        if(this._graphModel.getStartDate() != null && this._graphModel.getEndDate() != null)
            if (this._graphModel.getStartDate().compareTo(this._graphModel.getEndDate()) > 0) errorMessageId = R.string.error_save_edit_field_date_error;

        if(errorMessageId != 0){

            isValidate = false;
            // The toast uses getActivity and shows the last error found.
            Toast.makeText(getActivity(), errorMessageId, Toast.LENGTH_SHORT).show();
        }

        return isValidate;
    }

    public void refreshWebView(){

        // Only the outbreak-frequency graph passes its interval ordinal; every other graph passes
        // -1 in place of an interval.
        if(this._graphModel.getIdentifier() == R.string.out_break_frequency ){

            ArrayList<OutbreakGraphDataModel> outbreakGraphDataModels = AppManager.getInstance(getActivity()).getOutbreakGraphDataList(this._graphModel.getIdentifier() , this._graphModel.getStartDate(),this._graphModel.getEndDate(), this._graphModel.getFrequencyInterval().ordinal() );
            JSONObject jsonObject = AppManager.getInstance(getActivity()).makeGraphJSONObject(this._graphModel.getIdentifier() , outbreakGraphDataModels);
            this.callJavaScript("showChart", jsonObject.toString());
        }
        else{

            ArrayList<OutbreakGraphDataModel> outbreakGraphDataModels = AppManager.getInstance(getActivity()).getOutbreakGraphDataList(this._graphModel.getIdentifier() , this._graphModel.getStartDate(),this._graphModel.getEndDate(), -1 );
            JSONObject jsonObject = AppManager.getInstance(getActivity()).makeGraphJSONObject(this._graphModel.getIdentifier() , outbreakGraphDataModels);
            this.callJavaScript("showChart", jsonObject.toString());
        }
    }

    /**
     * Builds a javascript: URL that calls a page function, for example callJavaScript("initChart",
     * "android") gives javascript:initChart('android') and a call with no params gives
     * enlargeLegendSymbol().
     */
    public void callJavaScript(String methodName, Object... params) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:");
        stringBuilder.append(methodName);
        stringBuilder.append("(");

        for (int i = 0; i < params.length; i++) {

            Object param = params[i];

            // String arguments are passed as single-quoted JS literals, so backslashes and quotes are escaped
            if (param instanceof String)
                stringBuilder.append("'").append(((String) param).replace("\\", "\\\\").replace("'", "\\'")).append("'");


            // Commas go between arguments only, never after the last.
            if (i < params.length - 1) stringBuilder.append(",");
        }

        stringBuilder.append(")");

        // Loading a javascript: URL runs the code inside the already-loaded page, so this has an
        // effect only once chart.html has loaded.
        this._webView.loadUrl(stringBuilder.toString());
    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            BZLog.i("url = %s", url);

            // onPageFinished is checked against the chart URL so that initialisation and the first
            // draw happen only for that page.
            if(url.equals("file:///android_asset/chart.html")){

                callJavaScript("initChart", "android");

                if(validateDates()){

                    refreshWebView();
                }
            }

            _webView.setBackgroundColor(Color.TRANSPARENT); // Transparent background behind the chart.

            // This runs on every finished load, for the frequency and time-interval graphs only.
            if( _graphModel.getIdentifier() == R.string.out_break_frequency || _graphModel.getIdentifier() == R.string.out_break_time_interval){

                callJavaScript("enlargeLegendSymbol"); // Larger legend symbols for these charts.
            }
        }
    };
    //endregion

    //region scaling num
    private int getScale(){

        // The scale is width / (160 dpi × 4) × 100, truncated. For a 1080-pixel-wide screen: 1080
        // / 640 = 1.6875, × 100 = 168.75, so 168.
        double maxDensityScale = 4;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Needs an attached activity; it is called from onCreateView.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        Double scale = width/(DisplayMetrics.DENSITY_DEFAULT*maxDensityScale);
        scale = scale*100d;

        return scale.intValue();
    }
    //endregion

    //region Outbreak type
    public enum OUTBREAK_GRAPH_TYPE {

        FREQUENCY,
        PORTENT,
        REASON,
        SYMPTOM,
        TIME_INTERVAL
    }
    //endregion

}
