// Stand-in for the SweetAlert dialog library (the app's customised fork): a button listener of SweetAlertDialog.
package cn.pedant.SweetAlert;

public interface OnSweetClickListener {
    void onClick(SweetAlertDialog sweetAlertDialog);
}
