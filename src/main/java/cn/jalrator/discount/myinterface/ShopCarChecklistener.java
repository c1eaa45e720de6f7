/*
 * Callbacks for checking at one or two int indexes, and for number changes tagged by numtype.
 */
package cn.jalrator.discount.myinterface;

public interface ShopCarChecklistener {
    void fristcallback(int position, boolean isChecked);
    void secondcallback(int param1,  int param2, boolean isChecked);
    //numtype 0:购物车商品数量； 1购物车商品规格数量
    void numcallback(int position,  int num,int numtype);
}
