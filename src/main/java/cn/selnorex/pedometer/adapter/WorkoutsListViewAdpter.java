/*
 * Binds a LinkedList of workout records to workouts_data_list rows showing the start time, steps,
 * calories, distance, total time and average heart rate. A record whose step count is -100 shows
 * only a no-data text. Times come from a timestamp in seconds, formatted in a fixed GMT+08:00
 * zone. Distance is converted according to the UNIT_KEY value in the "setting" preferences, read
 * on every bind. setData swaps the list, and the caller must then call notifyDataSetChanged.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.utils.CommonUtil;
import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;

import cn.selnorex.pedometer.model.WorkoutsData;
import cn.threeplus.selnorex.pedometer.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.TimeZone;

public class WorkoutsListViewAdpter extends BaseAdapter {
    
    private LinkedList<WorkoutsData> dataList = null;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every getView call to the Holder of the row being bound.
     */
    private Holder holder;
    DecimalFormat df = new DecimalFormat("0.0");

    public WorkoutsListViewAdpter(Context context, LinkedList<WorkoutsData> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        if(dataList != null){
            return dataList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null; otherwise LinkedList.get throws for a position out of
        // range.
        if(dataList != null && dataList.size() > 0){
            return dataList.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setData(LinkedList<WorkoutsData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads dataList directly rather than through getItem, so the list must be non-null
        // whenever rows are drawn.
        WorkoutsData data = dataList.get(position);
        // New rows are inflated and their views cached in a Holder on the tag; recycled rows reuse
        // that Holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.workouts_data_list, null);
            holder = new Holder();
            holder.tv_workouts_time = (TextView)convertView.findViewById(R.id.tv_work_time);
            holder.tv_workouts_step = (TextView)convertView.findViewById(R.id.tv_workouts_step);
            holder.tv_workouts_col = (TextView)convertView.findViewById(R.id.tv_workouts_cal);
            holder.tv_workouts_dis = (TextView)convertView.findViewById(R.id.tv_workouts_distance);
            holder.tv_workouts_steptiem = (TextView)convertView.findViewById(R.id.tv_workouts_timer);
            holder.tv_workouts_heart = (TextView)convertView.findViewById(R.id.tv_workouts_heart);
            holder.tv_workouts_no_data = (TextView)convertView.findViewById(R.id.tv_workouts_no_data);
            holder.rl_workouts_data = (RelativeLayout)convertView.findViewById(R.id.rl_workouts_data);
            holder.iv_line = (ImageView)convertView.findViewById(R.id.iv_line);

            convertView.setTag(holder);          
        } else {           	
            holder = (Holder)convertView.getTag();
        }
        // a step count of -100 marks an entry without workout data
        if (data.sport_steps == -100){
            
            holder.rl_workouts_data.setVisibility(View.GONE);
            // INVISIBLE hides the divider but keeps its space. The early return skips all text
            // setting, so the data texts keep what a recycled row held, hidden inside the gone
            // layout.
            holder.iv_line.setVisibility(View.INVISIBLE);
            holder.tv_workouts_no_data.setVisibility(View.VISIBLE);
            return convertView;
        }else{
            // Restores the data views for a row recycled from a no-data row.
            holder.rl_workouts_data.setVisibility(View.VISIBLE);
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.tv_workouts_no_data.setVisibility(View.GONE);
        }
        
        if (data != null) {

        	SimpleDateFormat df = new SimpleDateFormat("HH");
        	SimpleDateFormat df_new = new SimpleDateFormat("MM/dd/yyyy hh:mm");
        	
        	// Both formats use a fixed GMT+08:00 zone, so the time shown does not depend on the
        	// phone's zone.
        	df.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        	df_new.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        	
        	// The timestamp is in seconds, and multiplying by 1000L gives milliseconds as a long.
        	// The 24-hour "HH" value picks the suffix, while the date string itself uses the
        	// 12-hour "hh".
        	int hour = Integer.parseInt(df.format(data.sport_time_stamp*1000L));        	
        	String str_date = df_new.format(data.sport_time_stamp*1000L);
        	String str_time = str_date+" AM";
            	
			// Hours 0 to 11 keep AM and 12 to 23 become PM, so 15:30 formats as "03:30" followed
			// by PM.
			if (hour == 0) {
				str_time = str_date+" AM";
			} else if (hour == 12) {
				str_time = str_date+" PM";
			} else if (hour > 12) {
				str_time = str_date+" PM";
			}
            
            // The setting is read on every bind, so a unit change shows on the next redraw.
            String tempUnits  = (String)ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", ConfigHelper.DATA_STRING);
            String str_distance;
            if(tempUnits.equals("1")){
                // With UNIT_KEY "1" the distance is multiplied by 0.6213712, the number of miles
                // in a kilometre, and divided by 1000, so 5000 gives 3.106856. Any other setting
                // passes that same value through CommonUtil.Mile2KM.
                str_distance = String.valueOf((data.sport_distance )*0.6213712/1000);
            }else{
                str_distance = String.valueOf(CommonUtil.Mile2KM((data.sport_distance )*0.6213712/1000));
            }           
            // The raw string of the double is passed through NumberUtils.getFormatOneData before
            // it is shown.
            str_distance = NumberUtils.getFormatOneData(str_distance);

            holder.tv_workouts_time.setText(""+str_time);            
            holder.tv_workouts_step.setText(""+data.sport_steps);
            // Calories are shown divided by 1000.
            holder.tv_workouts_col.setText(""+(data.sport_cal)/1000);
            holder.tv_workouts_dis.setText(""+str_distance);
            holder.tv_workouts_steptiem.setText(""+data.sport_timeTotal);
            holder.tv_workouts_heart.setText(data.sport_heart+" avg");
            }
            
        

        return convertView;
    }
    
    static class Holder {
        TextView tv_workouts_time;
        TextView tv_workouts_step;
        TextView tv_workouts_col;
        TextView tv_workouts_dis;
        TextView tv_workouts_steptiem;
        TextView tv_workouts_heart;
        TextView tv_workouts_no_data;
        RelativeLayout rl_workouts_data;
        ImageView iv_line;
    }

}
