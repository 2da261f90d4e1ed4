/*
 * Draws a line chart of daily VPN usage kept in MobileSecurityPreferences and redraws it when the
 * VPN service's state machine reports new usage data. onCreateView inflates the layout and builds
 * the first chart. onStart registers this fragment with the Controller singleton under the
 * "STATE_MACHINE_VPN_SERVICE" tag and onStop unregisters it, so updates arrive only while the
 * fragment is started. Each USAGE_DATA_RECEIVED message makes handleMessage call generateChart
 * again, which reads the preferences afresh.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.controller.Controller;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VpnUsageFragment extends Fragment implements Handler.Callback {

    private View mView;
    private LineChart chart;
    private MobileSecurityPreferences prfs;
    private Controller vpnController;

    public static VpnUsageFragment newInstance() {
        VpnUsageFragment fragment = new VpnUsageFragment();

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The singleton is fetched on every start because onStop drops the reference, and the
        // Controller clears its instance once all state machines are removed.
        vpnController = Controller.getInstance();
        // The Handler that wraps this callback is bound to the calling thread, here the main
        // thread, so handleMessage runs where view changes are allowed.
        vpnController.addOutboxHandler("STATE_MACHINE_VPN_SERVICE", this);
    }

    @Override
    public void onStop() {
        vpnController.removeOutboxHandler("STATE_MACHINE_VPN_SERVICE", this);
        this.vpnController = null;
        super.onStop();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.vpn_usage, container, false);
        prfs = new MobileSecurityPreferences(getActivity());
        generateChart();
        return mView;
    }


    /**
     * Does nothing until a view has been inflated; otherwise it first removes the previous chart
     * from chartLayout, so repeated calls replace the chart instead of stacking charts.
     */
    private void generateChart() {
        if(mView != null) {
            if (chart != null) {
                RelativeLayout chartLayout = (RelativeLayout) mView.findViewById(R.id.chartLayout);
                chartLayout.removeView(chart);
            }

            DateFormat df = new SimpleDateFormat("MM/dd");

            Long[] usedDays = prfs.getVpnUsedDays();
            ArrayList<Entry> entries = new ArrayList<>();
            int i = 0;
            // Each used day becomes one point whose x index is its position in usedDays and whose
            // y value is that day's usage; three days give points at x 0, 1 and 2.
            for(Long usedDay: usedDays) {
                BarEntry e = new BarEntry(prfs.getVpnUsageADay(usedDay), i);
                entries.add(e);
                i++;
            }
            LineDataSet dataset = new LineDataSet(entries, getString(R.string.vpn_chart_label));
            dataset.setCircleColor(Color.RED);
            dataset.setHighLightColor(Color.RED);
            dataset.setValueTextColor(Color.RED);
            dataset.setColor(Color.RED);
            ArrayList<String> labels = new ArrayList<String>();
            // Labels are built in the same order as the entries, so label i (the "MM/dd" of that
            // day's stored date) sits under point i.
            for (Long usedDay : usedDays) {
                labels.add("" + df.format(new Date(prfs.getVpnDateForId(usedDay))));
            }
            chart = new LineChart(getActivity());

            LineData data = new LineData(labels, dataset);
            data.setValueTextSize(14f);
            data.setValueTextColor(Color.RED);
            chart.setData(data);

            chart.setDescription(getString(R.string.vpn_chart_data_label));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            chart.setLayoutParams(lp);
            RelativeLayout chartLayout = (RelativeLayout) mView.findViewById(R.id.chartLayout);
            chartLayout.addView(chart);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean processed = true;
        // msg.what holds the enum ordinal that the Controller sent, so it indexes
        // OUTGOING_MSG.values() back to the constant.
        VpnServiceState.OUTGOING_MSG outMsg = VpnServiceState.OUTGOING_MSG.values()[msg.what];

        switch(outMsg) {
            case USAGE_DATA_RECEIVED:
                generateChart();
                break;
            default:
                // Every other outgoing VPN message is reported as not handled here.
                processed = false;
        }
        return processed;
    }
}
