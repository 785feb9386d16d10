// Stand-in for the SweetAlert dialog library (the app's customised fork): the pick of a list dialog (types 6 and 7).
package cn.pedant.SweetAlert;

public interface AlertCallback {
    void onAlertClick(int index);
}
