/*
 * Defines the two banner position constants and an IntDef annotation that restricts int parameters
 * to them. Also maps a position to the Gravity flags used to place a banner.
 */
package com.bralezo.adlib;

import android.support.annotation.IntDef;
import android.view.Gravity;

public class AdsUtils
{
	public static final int POSITION_BOTTOM = 0;
	public static final int POSITION_TOP = 1;

	/**
	 * IntDef only lets lint flag other ints at build time; it adds no check when the code runs.
	 */
	@IntDef({ POSITION_BOTTOM, POSITION_TOP })
	protected @interface AdPosition {}

	/**
	 * Both positions centre the banner horizontally. Values outside AdPosition give
	 * Gravity.NO_GRAVITY.
	 */
	protected static int GetLayoutGravityForCustomPosition (@AdsUtils.AdPosition int position)
	{
		int gravity = Gravity.NO_GRAVITY;
		switch (position)
		{
			case POSITION_BOTTOM:
				gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				break;

			case POSITION_TOP:
				gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				break;
		}

		return gravity;
	}
}
