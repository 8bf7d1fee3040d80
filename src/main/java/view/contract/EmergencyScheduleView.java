/*
 * View contract for emergency schedules: shows a list of schedule beans, hides loading, and turns
 * refreshing on or off.
 */
package view.contract;

import com.evmerel.account.feature.home.bean.EmergencyScheduleRspBean;

import java.util.List;

import app.account.view.AccountView;

public interface EmergencyScheduleView extends AccountView {

    void hideLoading();

    void showEmergencySchedules(List<EmergencyScheduleRspBean> list);

    void setRefreshing(boolean status);
}
