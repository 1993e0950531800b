package com.drarinor.socialframe;

final class LoaderThread extends Thread
{
    private PhotoSlideManager manager;


    LoaderThread(final PhotoSlideManager slideManager, final String threadName)
    {
        super(threadName);

        manager = slideManager;
    }


    @Override
    public final void run()
    {
        // Runs updatePhotoList off the UI thread; nothing here catches its exceptions.
        manager.updatePhotoList();
    }
}
