/*
 * Supplies one shared RecordAudio through a holder class; the begin call returns null and the end
 * call does nothing.
 */
package com.evranor.icebreaker.view.chat.common;

public class RecordAudioImpl implements RecordAudio{
    private long mLastSendTime = 0;

    private RecordAudioImpl(){

    }

    public static RecordAudio getInstance(){
        return InstanceHolder.sInstance;
    }
    @Override
    public String benginAudioRecordAndSend() throws RuntimeException {
        return null;
    }



    @Override
    public void endAudioSend() {

    }

    /**
     * Keeps the text after the last slash: for "a/b/c.amr" lastIndexOf gives 3, so the result is
     * "c.amr"; a path with no slash gives -1, so the whole path comes back; null input returns
     * null.
     */
    private String parseAudioName(String filePath){
        String fileName = null;
        if (filePath == null) {
        } else {
            int start = filePath.lastIndexOf("/");
            fileName = filePath.substring(start + 1, filePath.length());
        }
        return fileName;
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so the instance is built
     * lazily without explicit locking.
     */
    private static class InstanceHolder{
        public static RecordAudio sInstance = new RecordAudioImpl();
    }
}
