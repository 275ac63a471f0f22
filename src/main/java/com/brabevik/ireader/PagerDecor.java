package com.brabevik.ireader;

/**
 * Marks a child view as a decor view: the pager keeps it in place over the pages.
 */
interface PagerDecor{
	
}
