/*
 * Shows one driving route. replaceView puts time and distance together on the main line and the
 * traffic-light count and congestion length on the sub line, and tapping the clickable view posts
 * the route under "driveLine".
 */
package com.fenrivan.baidumap.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class DrivingRouteLineView extends BeanView<DrivingRouteLine> implements View.OnClickListener {
    @AutoResId("id_main_info")
    TextView mainInfoView;
    @AutoResId("id_sub_info")
    TextView subInfoView;
    @AutoResId("id_clickable")
    View clickView;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_route_line);
    }

    @Override
    protected void onAfterInitial() {
        clickView.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        // Both divisions truncate: distance/1000 drops the remainder and duration/60 drops
        // leftover seconds, so 3659 s shows "60分钟" while 3660 s shows "1小时1分钟".
        int distance = baseBean.getDistance();
        String disInfo = distance / 1000 + "公里";
        int duration = baseBean.getDuration();
        int minutes = duration / 60;
        String timeInfo = minutes + "分钟";
        if (minutes > 60) {
            int hour = minutes / 60;
            minutes = minutes % 60;
            timeInfo = hour + "小时" + minutes + "分钟";
        }
        // Congestion distance is shown raw with a metre suffix, unlike the total distance, which
        // is shown in kilometres.
        String subInfoText = "红绿灯" + baseBean.getLightNum() + "个 拥堵" + baseBean.getCongestionDistance() + "米";
        String mainInfo = timeInfo + " " + disInfo;
        mainInfoView.setText(mainInfo);
        subInfoView.setText(subInfoText);
    }

    @Override
    public void onClick(View v) {
        postQueryCode("driveLine", baseBean);
    }
}
