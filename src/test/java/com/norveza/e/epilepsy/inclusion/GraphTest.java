/*
 * Tests the outbreak graph screen of RootViewActivity. Outbreak events are stored through
 * AppManager, and a graph type and date range are chosen through the same dialogs a user sees. The
 * test then reads the JavaScript URLs the screen sends to its WebView. The RecordingWebView shadow
 * keeps every loadUrl call in order, and chart() decodes the last showChart call into its
 * categories and three series. After a graph is opened, pageFinished must be called by hand: the
 * WebViewClient's onPageFinished is what makes the screen send its setup calls. The tall screen
 * qualifier gives list rows room so that row lookups find laid-out children.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutBreak.OUTBREAK_TYPE;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp", shadows = GraphTest.RecordingWebView.class)
public class GraphTest {

    /** Robolectric's WebView keeps only the last URL; the chart gets several in a row. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because Robolectric makes the shadow instances itself; setUp clears it so the URL
         * counts in each test start at zero.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps the stock shadow's own record of the last URL working.
            super.loadUrl(url);
        }
    }

    private static final String PAGE = "file:///android_asset/chart.html";
    private RootViewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Without this, URLs from an earlier test would shift every index and count below.
        RecordingWebView.urls.clear();
    }

    private void start(SettingModel.LANGUAGE language) {
        // Stores the language and a patient role before RootViewActivity is built.
        TestSupport.finishSetup(language, UserRollModel.USER_ROLL.PATIENT);
        activity = Robolectric.buildActivity(RootViewActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(String time, OUTBREAK_TYPE type, AppendixTypeModelReference... portents) {
        OutBreakEventModel o = new OutBreakEventModel();
        o.setOutBreakDateTime(time);
        o.setOutBreakType(type);
        o.getOutbreakPortentArrayList().addAll(Arrays.asList(portents));
        AppManager.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateOutbreakEvent(o);
    }

    private static void save(OUTBREAK_TYPE type, String... times) {
        for (String time : times) {
            save(time, type);
        }
    }

    private void choose(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = (ListView) d.findViewById(R.id.dialog_list);
        // A fresh row view from the adapter is passed, so the click has a view even when the
        // dialog list has not laid out that row.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        d.findViewById(R.id.dialog_left_button).performClick();
        idle();
    }

    /** Picks a graph type from the main screen's graph tab and lets chart.html finish loading. */
    private void openFromTab(int graphType) {
        activity.findViewById(R.id.main_view_selection_graph).performClick();
        idle();
        choose(graphType);
        pageFinished();
    }

    private void pageFinished() {
        WebView web = (WebView) activity.findViewById(R.id.graph_web_view);
        // Robolectric never finishes loading the page itself. Calling the client by hand is what
        // triggers the script calls that follow, two or three more URLs depending on the path
        // taken.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
    }

    private View row(int titleId) {
        return TestSupport.row((ListView) activity.findViewById(R.id.event_edit_list_view), activity.getString(titleId));
    }

    private void setDate(int titleId, int year, int month, int day) {
        row(titleId).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.dialog_date_picker)).updateDate(year, month - 1, day);
        d.findViewById(R.id.dialog_left_button).performClick();
        idle();
    }

    private void countBy(int interval) {
        row(R.string.graph_frequency_interval).performClick();
        idle();
        choose(interval);
    }

    private void range(int y1, int m1, int d1, int y2, int m2, int d2) {
        setDate(R.string.graph_start_date, y1, m1, d1);
        setDate(R.string.graph_end_date, y2, m2, d2);
    }

    /** Categories, then the big, other and all series of the last chart sent. */
    private static String chart() throws Exception {
        // Only the last URL matters here, and it must be a showChart call.
        String url = RecordingWebView.urls.get(RecordingWebView.urls.size() - 1);
        // Everything before the first '{' must be exactly the showChart call opening, so what
        // follows is its JSON argument.
        assertEquals("javascript:showChart('", url.substring(0, url.indexOf('{')));
        // The JSON runs from the first '{' to the last '}' inclusive, which drops the closing
        // quote and bracket of the call.
        JSONObject o = new JSONObject(url.substring(url.indexOf('{'), url.lastIndexOf('}') + 1));
        StringBuilder b = new StringBuilder(o.getJSONObject("xAxis").getJSONArray("categories").toString());
        // Series 0, 1 and 2 are the big, other and all series; the third is the sum of the first
        // two, e.g. [0,1,0,1] plus [0,1,0,0] gives [0,2,0,1].
        for (int i = 0; i < 3; i++) {
            b.append(' ').append(o.getJSONArray("series").getJSONObject(i).getJSONArray("data"));
        }
        return b.toString();
    }

    @Test
    public void frequencyByDayInitsTheChartThenRedrawsOnEachDate() throws Exception {
        save(OUTBREAK_TYPE.BIG_OUTBREAK, "2025-03-03 10:00:00", "2025-03-05 08:00:00");
        save(OUTBREAK_TYPE.OTHER_OUTBREAK, "2025-03-03 20:00:00");
        start(SettingModel.LANGUAGE.ENGLISH);
        openFromTab(0);
        List<String> urls = RecordingWebView.urls;
        // Opening from the tab sends four URLs: the page, initChart, one more call, then
        // enlargeLegendSymbol.
        assertEquals(4, urls.size());
        assertEquals(PAGE, urls.get(0));
        assertEquals("javascript:initChart('android')", urls.get(1));
        assertEquals("javascript:enlargeLegendSymbol()", urls.get(3));

        // Each date that is set redraws once, so the two dates bring the count from 4 to 6.
        range(2025, 3, 2, 2025, 3, 5);
        assertEquals(6, urls.size());
        // Day by day: the 3rd has one big outbreak at 10:00 and one other at 20:00, the 5th has
        // one big, and the 2nd and 4th are empty.
        assertEquals("[\"2025-03-02\",\"2025-03-03\",\"2025-03-04\",\"2025-03-05\"] [0,1,0,1] [0,1,0,0] [0,2,0,1]", chart());
    }

    /** chart.html's script, run in Rhino on the calls the graph sent, with a Highcharts that keeps each chart's options. */
    @Test
    public void frequencyChartKeepsItsLargerLegendSymbolsAfterAChange() throws Exception {
        start(SettingModel.LANGUAGE.ENGLISH);
        openFromTab(0);
        range(2025, 3, 2, 2025, 3, 5);

        // The path is relative to the working directory, so the test must run from the module
        // root.
        String page = new String(Files.readAllBytes(Paths.get("src/main/assets/chart.html")), StandardCharsets.UTF_8);
        // The stub Chart constructor keeps its options, and update replaces only the legend. The
        // final check therefore sees exactly the legend that the last update passed in.
        StringBuilder js = new StringBuilder("var Highcharts = { setOptions: function () {}, Chart: function (options) {"
                + " this.options = options; this.update = function (change) { this.options.legend = change.legend; }; } };");
        // Takes the text from just after the first script tag up to the last closing script tag.
        js.append(page, page.indexOf("<script>") + "<script>".length(), page.lastIndexOf("</script>"));
        for (String url : RecordingWebView.urls) {
            // Each javascript: URL is replayed as one statement in the order sent; the page URL
            // itself is skipped.
            if (url.startsWith("javascript:")) js.append(url.substring("javascript:".length())).append(";\n");
        }
        Context rhino = Context.enter();
        try {
            // An optimization level of -1 runs Rhino in interpreted mode.
            rhino.setOptimizationLevel(-1);
            rhino.setLanguageVersion(Context.VERSION_ES6);
            // The value of chart comes from the page's own script. 40 must survive the redraw that
            // the range change sends through update.
            assertEquals("40", rhino.evaluateString(rhino.initStandardObjects(), js + "String(chart.options.legend.symbolWidth)", "chart.html", 1, null));
        } finally {
            // Context.exit pairs with Context.enter and sits in finally, so it runs even when the
            // assert fails.
            Context.exit();
        }
    }

    @Test
    public void frequencyByWeekCountsEachDayInItsSundayToSaturdayWeek() throws Exception {
        save(OUTBREAK_TYPE.BIG_OUTBREAK, "2025-01-04 10:00:00", "2025-01-05 10:00:00", "2025-01-12 10:00:00"); // Sat, Sun, Sun
        save(OUTBREAK_TYPE.OTHER_OUTBREAK, "2025-01-06 10:00:00"); // Monday
        start(SettingModel.LANGUAGE.ENGLISH);
        openFromTab(0);
        // 0 counts by day, 1 by week and 2 by month, as these tests use them.
        countBy(1);
        range(2024, 12, 30, 2025, 1, 13);
        // The range starts on Monday 2024-12-30, and buckets are Sunday-to-Saturday weeks cut to
        // the range. The first week holds Sat 4th (big), the second holds Sun 5th (big) and Mon
        // 6th (other), and the last holds Sun 12th (big). The totals are [1,2,1].
        assertEquals("[\"2024-12-30 - 2025-01-04\",\"2025-01-05 - 2025-01-11\",\"2025-01-12 - 2025-01-13\"]"
                + " [1,1,1] [0,1,0] [1,2,1]", chart());
    }

    @Test
    public void frequencyByMonthInChineseUsesLocalMonthNames() throws Exception {
        save(OUTBREAK_TYPE.BIG_OUTBREAK, "2024-11-30 10:00:00", "2024-12-31 23:00:00", "2025-01-01 01:00:00");
        save(OUTBREAK_TYPE.OTHER_OUTBREAK, "2025-01-31 12:00:00");
        start(SettingModel.LANGUAGE.CHINESE);
        openFromTab(0);
        countBy(2);
        range(2024, 12, 1, 2025, 2, 28);
        // 2024-11-30 falls before the range and is dropped. Dec 31 counts in December; Jan 1 (big)
        // and Jan 31 (other) count in January; February is empty.
        assertEquals("[\"十二月\",\"一月\",\"二月\"] [1,1,0] [0,1,0] [1,2,0]", chart());
    }

    @Test
    public void portentGraphFromTheMenuCountsEachPortentByType() throws Exception {
        // Portents come from the app's own list, so the expected category names are read from them
        // rather than written out.
        List<AppendixTypeModelReference> p = AppManager.getInstance(RuntimeEnvironment.getApplication()).getOutbreakPortentList();
        save("2025-05-02 10:00:00", OUTBREAK_TYPE.BIG_OUTBREAK, p.get(0), p.get(1));
        save("2025-05-03 10:00:00", OUTBREAK_TYPE.OTHER_OUTBREAK, p.get(0));
        save("2025-06-01 10:00:00", OUTBREAK_TYPE.BIG_OUTBREAK, p.get(0));
        start(SettingModel.LANGUAGE.ENGLISH);
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        // The first menu item opens the graph type dialog; choose(1) then picks the portent graph.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle();
        choose(1);
        pageFinished();
        // This path sends three URLs, one fewer than opening from the tab.
        assertEquals(3, RecordingWebView.urls.size());

        range(2025, 5, 1, 2025, 5, 31);
        // The June event is outside the range. Portent 0 counts once as big (May 2) and once as
        // other (May 3); portent 1 only as big.
        assertEquals("[\"" + p.get(0).getName() + "\",\"" + p.get(1).getName() + "\"] [1,1] [1,0] [2,1]", chart());
    }

    @Test
    public void timeIntervalGraphCountsEachSixHourSlot() throws Exception {
        save(OUTBREAK_TYPE.BIG_OUTBREAK, "2025-04-01 02:00:00", "2025-04-02 07:30:00", "2025-04-02 19:00:00", "2025-04-03 23:59:00");
        save(OUTBREAK_TYPE.OTHER_OUTBREAK, "2025-04-01 13:00:00");
        start(SettingModel.LANGUAGE.ENGLISH);
        openFromTab(4);
        range(2025, 4, 1, 2025, 4, 3);
        // Hours fall into slots in the order shown. 02:00 goes to the first slot, 07:30 to the
        // second, 13:00 (other) to the third, and 19:00 and 23:59 to the fourth.
        assertEquals("[\"" + activity.getString(R.string.graph_type_evening) + "\",\"" + activity.getString(R.string.graph_type_morning)
                + "\",\"" + activity.getString(R.string.graph_type_afternoon) + "\",\"" + activity.getString(R.string.graph_type_night)
                + "\"] [1,1,0,2] [0,0,1,0] [1,1,1,2]", chart());
    }

    @Test
    public void startAfterEndShowsAnErrorAndKeepsTheChart() {
        start(SettingModel.LANGUAGE.ENGLISH);
        openFromTab(0);
        setDate(R.string.graph_start_date, 2025, 3, 2);
        int sent = RecordingWebView.urls.size();
        setDate(R.string.graph_end_date, 2025, 3, 1);
        // An end date before the start date sends nothing to the WebView and shows a toast
        // instead.
        assertEquals(sent, RecordingWebView.urls.size());
        assertEquals(activity.getString(R.string.error_save_edit_field_date_error), ShadowToast.getTextOfLatestToast());
    }
}
