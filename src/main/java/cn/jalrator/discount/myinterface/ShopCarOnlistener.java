/*
 * Callbacks for a checked change and a number change at a position.
 */
package cn.jalrator.discount.myinterface;

public interface ShopCarOnlistener {
    void onclik(int position, boolean isChecked);

    void numcallback(int position, int num);
}
