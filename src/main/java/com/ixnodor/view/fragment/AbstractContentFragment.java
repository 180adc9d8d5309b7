/*
 * Declares two abstract hooks, onPrepare and onRelease, that every subclass must implement.
 */
package com.ixnodor.view.fragment;

public abstract class AbstractContentFragment extends BaseFragment2 {

	public abstract void onPrepare();

	public abstract void onRelease();
}
