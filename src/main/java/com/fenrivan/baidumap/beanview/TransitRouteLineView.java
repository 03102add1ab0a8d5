/*
 * Shows one public-transit route. replaceView walks every step once, chaining the titles of bus
 * and subway steps in order, summing their passed stations and summing walking distance. It then
 * fills the line, distance and time texts, and a tap posts the route under "busRoute".
 */
package com.fenrivan.baidumap.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

import java.util.List;

public class TransitRouteLineView extends BeanView<TransitRouteLine> implements View.OnClickListener {
    @AutoResId("id_busline_no")
    TextView busLineView;
    @AutoResId("id_dis_info")
    TextView disInfoView;
    @AutoResId("id_time_info")
    TextView timeInfoView;
    @AutoResId("id_clickable")
    View clickView;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_transit_route_line);
    }

    @Override
    protected void onAfterInitial() {
        clickView.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        // Distance and duration use the same truncating arithmetic as the other route views, so
        // 7300 s becomes 121 min and then "2小时1分钟".
        int distance = baseBean.getDistance();
        int duration = baseBean.getDuration();
        String disInfo = distance / 1000 + "公里";
        int minutes = duration / 60;
        String timeInfo = minutes + "分钟";
        if (minutes > 60) {
            int hour = minutes / 60;
            minutes = minutes % 60;
            timeInfo = hour + "小时" + minutes + "分钟";
        }

        List<TransitRouteLine.TransitStep> list = baseBean.getAllStep();
        // lineName starts as null so that the first vehicle title is used alone; if the route has
        // no bus or subway step, it stays null and is passed to setText as is.
        String lineName = null;
        int routeLength = 0;
        int stopNum = 0;
        for (int i = 0; i < list.size(); i++) {
            TransitRouteLine.TransitStep step = list.get(i);
            TransitRouteLine.TransitStep.TransitRouteStepType stepType = step.getStepType();
            switch (stepType) {
                case WAKLING:
                    // Summed, so several walking steps show their total distance.
                    routeLength += step.getDistance();
                    break;
                case SUBWAY:
                case BUSLINE:
                    VehicleInfo v = step.getVehicleInfo();
                    // Titles are joined with an arrow in step order. For example, walking 300, bus
                    // A passing 5 stations, subway B passing 3, then walking 200 gives "A→B", 8
                    // stations and walking 500 m.
                    if (lineName == null) {
                        lineName = v.getTitle();
                    } else {
                        lineName = lineName + "→" + v.getTitle();
                    }
                    stopNum += v.getPassStationNum();
                    break;
                default:
                    break;
            }
        }
        busLineView.setText(lineName);
        disInfoView.setText(stopNum + "站 " + disInfo + " 步行" + routeLength + "米");
        timeInfoView.setText(timeInfo);
    }

    @Override
    public void onClick(View v) {
        postQueryCode("busRoute", baseBean);
    }
}
