package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.ImageData;
import com.evranor.icebreaker.remote.request.user.UpdatePicRequest;

import java.util.List;

public class UpdatePicAction extends BaseAction<UpdatePicRequest> {

    public UpdatePicAction(List<String> pics, String open) {
        super(new UpdatePicRequest(pics, open));
    }

    public UpdatePicAction(ImageData pic, String open) {
        super(new UpdatePicRequest(pic, open));
    }

    /**
     * id is unboxed with intValue, so a null id throws NullPointerException before any request is
     * built.
     */
    public UpdatePicAction(Integer id, String open) {
        super(new UpdatePicRequest(id.intValue(), open));
    }

    /**
     * Forms without open leave that value to the matching UpdatePicRequest constructor.
     */
    public UpdatePicAction(List<String> pics) {
        super(new UpdatePicRequest(pics));
    }

    public UpdatePicAction(ImageData pic) {
        super(new UpdatePicRequest(pic));
    }

    public UpdatePicAction(Integer id) {
        super(new UpdatePicRequest(id.intValue()));
    }


    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
