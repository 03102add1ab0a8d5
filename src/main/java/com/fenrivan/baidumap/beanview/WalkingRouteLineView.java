/*
 * Shows one walking route, with the time text on the main line and the kilometre text on the sub
 * line, and posts the route under "clickWalking" when the clickable row is tapped.
 */
package com.fenrivan.baidumap.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class WalkingRouteLineView extends BeanView<WalkingRouteLine> implements View.OnClickListener {
    @AutoResId("id_main_info")
    private TextView idMainInfo;
    @AutoResId("id_sub_info")
    private TextView idSubInfo;
    @AutoResId("id_clickable")
    private LinearLayout idClickable;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_route_line);
    }

    @Override
    protected void onAfterInitial() {
        idClickable.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        int distance = baseBean.getDistance();
        // Integer division truncates, so a 950 m walk shows "0公里".
        String disInfo = distance / 1000 + "公里";
        int duration = baseBean.getDuration();
        int minutes = duration / 60;
        String timeInfo = minutes + "分钟";
        // Hours appear only past 60 minutes: 4000 s becomes 66 min and then "1小时6分钟", while 3600 s
        // stays "60分钟".
        if (minutes > 60) {
            int hour = minutes / 60;
            minutes = minutes % 60;
            timeInfo = hour + "小时" + minutes + "分钟";
        }
        // The time goes on the main line and the distance on the sub line, the same slots the
        // cycling view uses.
        idMainInfo.setText(timeInfo);
        idSubInfo.setText(disInfo);
    }

    @Override
    public void onClick(View v) {
        postQueryCode("clickWalking", baseBean);
    }
}
