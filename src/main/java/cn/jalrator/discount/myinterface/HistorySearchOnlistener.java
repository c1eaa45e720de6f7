/*
 * Callback pair for clicking and for deleting the item at a position.
 */
package cn.jalrator.discount.myinterface;

public interface HistorySearchOnlistener {
    void onclik(int position);

   void delete(int position);

}
