/*
 * Draws the cells of a Caldroid calendar, either as the usual month grid or, when built with a
 * non-zero week number, as a single seven-day row. The visible date range decides which follow-up,
 * medicine, outbreak and big-outbreak dates are fetched from AppManager. getEventDateList
 * refreshes these lists whenever the adapter is built or moved to another date, and getView reads
 * them to show one icon per event type. Cell backgrounds follow a fixed precedence: the selection
 * border wins over the out-of-range look, which wins over the plain weekday colour. The static
 * week helpers number weeks from the Sunday on or before 1 January.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Map;

public class CalendarCellAdapter extends CaldroidGridAdapter {

    /**
     * Dates on which each event type occurs. getView tests membership with indexOf, so an entry
     * must equal the cell's date after truncation.
     */
    private ArrayList<DateTime> medicineEventDateList = new ArrayList<DateTime>(); 
    private ArrayList<DateTime> followUpEventDateList = new ArrayList<DateTime>();
    private ArrayList<DateTime> outbreakEventDateList = new ArrayList<DateTime>();
    private ArrayList<DateTime> bigOutbreakEventDateList = new ArrayList<DateTime>();
    private int layoutResource = R.layout.custom_calendar_cell;
    /**
     * When true, a selected day shows an overlay image instead of a red border background.
     */
    private boolean isSimpleCell = false;
    /**
     * 0 means month view; any other value is a 1-based week of this.year, counted as in
     * getFullWeeks.
     */
    private int week = 0;
    private boolean isWeekView = false; 
    
    /**
     * Month view: the grid built by the superclass is kept and events are fetched for it.
     */
    public CalendarCellAdapter(Context context, int month, int year,
            Map<String, Object> caldroidData,
            Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
        week = 0;
        isWeekView = false;
        getEventDateList();
    }
    
    public CalendarCellAdapter(Context context, int week, int month, int year,
            Map<String, Object> caldroidData,
            Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
        // Week 0 makes this constructor behave like the month-view one. Otherwise the superclass
        // grid is replaced by that week's seven days before events are fetched, so the fetch
        // covers only those days.
        if(week != 0){
            this.week = week;
            this.datetimeList = getFullWeeks(this.week, this.month,
                      this.year, startDayOfWeek, sixWeeksInCalendar);
            isWeekView = true;
        }
        getEventDateList();
    }

    /**
     * Must run once datetimeList holds the current view's dates, as both constructors and
     * setAdapterDateTime ensure, because the fetched range comes from that list.
     */
    public void getEventDateList(){
        // Event lists are fetched for the range from the first to the last visible cell, as
        // "YYYY-MM-DD" strings; the last runs to the end of its day, as follow-up and outbreak
        // times are compared as "YYYY-MM-DD hh:mm:ss" text. An empty grid leaves the current
        // lists unchanged.
        if(datetimeList.size()>0){
            DateTime firstDateTime = datetimeList.get(0);
            DateTime lastDateTime = datetimeList.get(datetimeList.size()-1);
            String firstDateString = firstDateTime.format("YYYY-MM-DD");
            String lastDateString = lastDateTime.format("YYYY-MM-DD") + " 23:59:59";
        
            //get follow up date list 
            followUpEventDateList = AppManager.getInstance(context).getFollowUpEventDateList(firstDateString, lastDateString);
            //get medicine date list 
            medicineEventDateList = AppManager.getInstance(context).getMedicineEventDateList(firstDateString, lastDateString);
            //get outbreak date list
            outbreakEventDateList = AppManager.getInstance(context).getOutbreakEventDateList(firstDateString, lastDateString);
            //get big outbreak date list
            bigOutbreakEventDateList = AppManager.getInstance(context).getBigOutbreakEventDateList(firstDateString, lastDateString);
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater localInflater = CaldroidFragment.getThemeInflater(context, inflater, themeResource);
        
        // For reuse
        if (convertView == null) {
            convertView = localInflater.inflate(layoutResource, parent, false);
        }
        
        LinearLayout contentLinearLayout = (LinearLayout) convertView.findViewById(R.id.calendar_cell_linear_layout);
        RelativeLayout disableLayer = (RelativeLayout) convertView.findViewById(R.id.calendar_cell_disable_layer);
        
        // Padding is saved before any background is set, because setting a drawable background can
        // replace a view's padding with the drawable's own; it is restored at the end.
        int topPadding = convertView.getPaddingTop();
        int leftPadding = convertView.getPaddingLeft();
        int bottomPadding = convertView.getPaddingBottom();
        int rightPadding = convertView.getPaddingRight();

        // Get views of this cell
        final TextView dateTextView = (TextView) convertView.findViewById(R.id.calendar_cell_text_view_date); 
        final ImageView followUpImageView = (ImageView) convertView.findViewById(R.id.calendar_cell_image_view_follow_up);
        final ImageView outbreakImageView = (ImageView) convertView.findViewById(R.id.calendar_cell_image_view_outbreak);
        final ImageView medicineImageView = (ImageView) convertView.findViewById(R.id.calendar_cell_image_view_medicine);
        final ImageView selectedDateImageView = (ImageView) convertView.findViewById(R.id.calendar_cell_selected_image);

        DateTime dateTime = datetimeList.get(position);
        
        Resources resources = context.getResources();
        
        // A recycled cell keeps the colours of the date it last showed, so the text colour and
        // inner background are reset before this date's rules apply.
        dateTextView.setTextColor(resources.getColor(R.color.epilepsy_calendar_date_color));
        contentLinearLayout.setBackgroundResource(0);
        // Set custom color if required
        setCustomResources(dateTime, convertView, dateTextView);
        
        //deal with disable layer
        if(week == 0 && dateTime.getMonth() != month){
            disableLayer.setVisibility(View.VISIBLE);
        }else{
            disableLayer.setVisibility(View.GONE);
        }
        
        //////set background color app by app and also disabled layer and today
        boolean resetDiabledView = false;
        // Each flag is true when its block left the background alone. The base colours are painted
        // only when both flags are true, so they never overwrite a disabled or selected look.
        boolean resetSelectedView = false;
        if (((minDateTime != null) && dateTime.lt(minDateTime))
                || ((maxDateTime != null) && dateTime.gt(maxDateTime))
                || ((disableDates != null) && disableDates
                        .indexOf(dateTime) != -1)) {
            // date4j numbers weekdays from 1 for Sunday to 7 for Saturday, so 1 here is Sunday.
            if(dateTime.getWeekDay() == 1){
                convertView.setBackgroundColor(resources.getColor(R.color.epilepsy_pale_pink));
            }else {
                convertView.setBackgroundColor(resources.getColor(R.color.epilepsy_white));
            }
            if (dateTime.equals(getToday())){
                contentLinearLayout.setBackgroundColor(resources.getColor(R.color.epilepsy_light_green));
            }
            convertView.findViewById(R.id.calendar_cell_disable_layer).setVisibility(View.VISIBLE);
            
        }else{
            resetDiabledView = true;
        }
        
        // Set color of the selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1 ) {
            if(isSimpleCell){
                selectedDateImageView.setVisibility(View.VISIBLE);
            }else{
                // The red border replaces the whole cell background, and for today the inner
                // layout gets a bordered variant instead of the green fill.
                convertView.setBackgroundResource(R.drawable.red_border);
                if (dateTime.equals(getToday())){
                    contentLinearLayout.setBackgroundResource(R.drawable.red_border_today);
                }
            }
        }else{
            resetSelectedView = true;
            if(isSimpleCell){
                selectedDateImageView.setVisibility(View.GONE);
            }
        }
        
        if(resetDiabledView && resetSelectedView){
            if(dateTime.getWeekDay() == 1){
                convertView.setBackgroundColor(resources.getColor(R.color.epilepsy_pale_pink));
            }else {
                convertView.setBackgroundColor(resources.getColor(R.color.epilepsy_white));
            }
            if (dateTime.equals(getToday())){
                contentLinearLayout.setBackgroundColor(resources.getColor(R.color.epilepsy_light_green));
            }
            if(isSimpleCell){
                selectedDateImageView.setVisibility(View.GONE);
            }
        }
        
        //set date text color for sunday and saturday
        if(dateTime.getWeekDay() == 1){
            dateTextView.setTextColor(resources.getColor(R.color.epilepsy_calendar_disabled_date_color));
        }else if(dateTime.getWeekDay() == 7){
            dateTextView.setTextColor(resources.getColor(R.color.epilepsy_calendar_sat_date_color));
        }
        
        // Set text
        dateTextView.setText("" + dateTime.getDay());
            
        // deal with follow up image view
        if (followUpImageView != null){
            // Truncating to seconds drops the nanosecond field, so the equality-based lookup
            // compares only the date and time fields.
            if(followUpEventDateList!=null && followUpEventDateList.indexOf(dateTime.truncate(DateTime.Unit.SECOND)) != -1){
                followUpImageView.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so the other icons stay in
                // place from cell to cell.
                followUpImageView.setVisibility(View.INVISIBLE);
            }
        }
        // deal with medicine image view
        if (medicineImageView != null){
            if(medicineEventDateList!= null && medicineEventDateList.indexOf(dateTime.truncate(DateTime.Unit.SECOND)) != -1){
                medicineImageView.setVisibility(View.VISIBLE);
            }else{
                medicineImageView.setVisibility(View.INVISIBLE);
            }
        }
        // deal with outbreak image view
        if (outbreakImageView != null){
            //outbreak and big outbreak use same image view with different src 
            if(outbreakEventDateList!=null && outbreakEventDateList.indexOf(dateTime.truncate(DateTime.Unit.SECOND)) != -1){
                // The big-outbreak icon is chosen only for days that are also in the outbreak
                // list; a day found only in the big-outbreak list shows no outbreak icon.
                if(bigOutbreakEventDateList!= null && bigOutbreakEventDateList.indexOf(dateTime.truncate(DateTime.Unit.SECOND)) != -1){
                    outbreakImageView.setImageResource(R.drawable.icon_event_4s);
                }else{
                    outbreakImageView.setImageResource(R.drawable.icon_event_2s);
                }        
                outbreakImageView.setVisibility(View.VISIBLE);
            }else{
                outbreakImageView.setVisibility(View.INVISIBLE);
            }
        }
        
        //reset padding, some special color(e.g. green) will let layout lose boarder, add boarder from cell background color(white) back
        convertView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        
        return convertView;
    }

    
    @Override
    public void setAdapterDateTime(DateTime dateTime) {
        // After the superclass moves to the new date, a week view works out its week again and
        // rebuilds its seven days. Both views then fetch events for the new range.
        super.setAdapterDateTime(dateTime);
        
        if(isWeekView){
            // Counts the week from the Sunday that starts the adapter's year's first week, then
            // rebuilds that week's dates.
            this.week = dateTime.getWeekIndex(getFirstWeekStart(this.year));
            // getWeekIndex counts whole weeks from the first week's Sunday, plus one. For example,
            // a date 13 days after that Sunday gets 13 / 7 + 1 = 2, so its row covers days 7 to 13
            // after that Sunday.
            this.datetimeList = getFullWeeks(this.week, this.month,
                  this.year, startDayOfWeek, sixWeeksInCalendar);
        }
        getEventDateList();
    }

    public void setLayoutResource(int layoutResource){
        this.layoutResource = layoutResource;
    }
    
    public void setIsSimpleCell(boolean isSimpleCell){
        this.isSimpleCell = isSimpleCell;
    }
    
    @Override
    public void setCaldroidData(Map<String, Object> caldroidData) {
        super.setCaldroidData(caldroidData);
        
        // The grid is rebuilt from the current week whenever Caldroid data changes, so a week view
        // keeps its seven days instead of the superclass's month grid. The event lists are not
        // fetched again here.
        this.datetimeList = getFullWeeks(this.week, this.month,
                this.year, startDayOfWeek, sixWeeksInCalendar);
    }

    /** The Sunday on or before 1 January: the first day of the year's week 1. */
    public static DateTime getFirstWeekStart(int year) {
        DateTime firstDay = DateTime.forDateOnly(year, 1, 1);
        // Subtracting weekday minus one steps back to Sunday. If 1 January is a Thursday (5), the
        // result is 4 days earlier; if it is a Sunday (1), that day is returned unchanged.
        return firstDay.minusDays(firstDay.getWeekDay() - 1);
    }

    /**
     * Week 0 is the month grid; any other week is its seven days, Sunday first, with the zero time
     * fields of CalendarHelper's dates so that they equal them.
     */
    public static ArrayList<DateTime> getFullWeeks(int week, int month, int year, int startDayOfWeek, boolean sixWeeksInCalendar) {
        // startDayOfWeek and sixWeeksInCalendar are passed on only for week 0.
        if (week == 0) {
            return CalendarHelper.getFullWeeks(month, year, startDayOfWeek, sixWeeksInCalendar);
        }
        ArrayList<DateTime> dates = new ArrayList<DateTime>();
        // Week w starts (w - 1) * 7 days after the first week's Sunday. Week 1 is the week holding
        // 1 January, and week 3 starts 14 days later.
        DateTime day = getFirstWeekStart(year).plusDays((week - 1) * 7);
        for (int i = 0; i < 7; i++) {
            DateTime date = day.plusDays(i);
            dates.add(new DateTime(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0, 0));
        }
        return dates;
    }
    
}
