/*
 * Callback reporting a selection by group position and child position.
 */
package cn.jalrator.discount.myinterface;

/**
 * <p>Discription:[ groupMoreChildAdapter 的监听]</p>
 */
public interface ShopMallChoiceSpecOnCheckedListener {
    void onSelected(int groupPosition, int childPosition);
}
