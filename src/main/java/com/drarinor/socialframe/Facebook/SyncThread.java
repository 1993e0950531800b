/*
 * Worker thread that stores a new FacebookSync in the fragment's helper, then runs startSync and
 * close. It swallows exceptions, so a failed sync skips close.
 */
package com.drarinor.socialframe.Facebook;

final class SyncThread extends Thread {
    private SideFragmentFb fragment;

    SyncThread(SideFragmentFb fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.helper = new FacebookSync(fragment.mainActivity);
            fragment.helper.startSync();
            fragment.helper.close();
        } catch (Exception ex) {
        }
    }
}
