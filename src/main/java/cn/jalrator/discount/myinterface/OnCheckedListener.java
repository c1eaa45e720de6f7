package cn.jalrator.discount.myinterface;

/**
 * <p>Discription:[ choiceSpce adapter 中的 ICheckBoxChangeListener 监听]</p>
 */
public interface OnCheckedListener {
    void onSelected(int position);
}
