/*
 * Pairs a reason text, fixed by the constructor, with a checked flag. Only the flag has a setter,
 * so a list can toggle selection without rebuilding its rows.
 */
package cn.jalrator.discount.bean;

public class ReasonInfo {
    private String reason;
    private boolean checked;

    public ReasonInfo(String reason, boolean checked) {
        this.reason = reason;
        this.checked = checked;
    }

    public String getReason() {
        return reason;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
