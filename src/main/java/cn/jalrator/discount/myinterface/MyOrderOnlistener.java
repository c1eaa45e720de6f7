/*
 * Callback reporting an item position together with an int action type.
 */
package cn.jalrator.discount.myinterface;

public interface MyOrderOnlistener {
    void onclik(int position, int orderactionType);
}
