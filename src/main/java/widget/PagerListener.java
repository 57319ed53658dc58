package widget;

/**
 * Told by a ScrollPager when a swipe starts and on which page it came to rest.
 */
public interface PagerListener {

	public void scrollLayer(ScrollPager sender, int curPage);

	public void scrollLayerScrollingStarted(ScrollPager sender);
}
