package cn.jalrator.discount.view;

/**
 * Told by AutoScrollTextViewTwo which entry it has scrolled to.
 */
public interface AutoScrollLister {
    void onClick(int position);
}
