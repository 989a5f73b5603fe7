package teltara.es.turismoasturias.paginador;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the title of the pager's current page, read from its adapter's TitleProvider, and
 * follows the page changes.
 */
public class TitlePageIndicator extends TextView implements ViewPager.OnPageChangeListener {

	private ViewPager paginador;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The pager must already have its adapter, since the first title is read here.
	 */
	public void setViewPager(ViewPager pPaginador) {
		paginador = pPaginador;
		// A pager holds a single listener of this kind, so this replaces any listener it had.
		paginador.setOnPageChangeListener(this);
		// Called by hand, because the pager reports no change for the page it opens on.
		onPageSelected(paginador.getCurrentItem());
	}

	public void onPageSelected(int position) {
		// The adapter must implement TitleProvider, or this cast throws.
		setText(((TitleProvider) paginador.getAdapter()).getTitle(position));
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
