/*
 * Authenticated request with op "updatePic" that either deletes a picture by id or adds pictures.
 * Pictures are given as one ImageData or as a list of strings. Each constructor pairs its payload
 * with the matching Type, and type has no setter. Fields a constructor does not touch stay null,
 * or 0 for id.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.content.ImageData;

import java.util.List;

public class UpdatePicRequest extends BaseAuthRequest {

    private final String op = "updatePic";
    private int id;
    private ImageData pic;
    private List<String> pics;
    private Type type;
    /**
     * Stays "n" unless one of the constructors that takes open replaces it.
     */
    private String open = "n";

    public enum Type {
        add,del
    }

    public UpdatePicRequest(int id) {
        this.id = id;
        this.type = Type.del;
    }

    public UpdatePicRequest(int id, String open) {
        this.id = id;
        this.type = Type.del;
        this.open = open;
    }

    public UpdatePicRequest(ImageData pic) {
        this.pic = pic;
        this.type = Type.add;
    }

    public UpdatePicRequest(ImageData pic, String open) {
        this.pic = pic;
        this.type = Type.add;
        this.open = open;
    }

    public UpdatePicRequest(List<String> pics) {
        this.pics = pics;
        this.type = Type.add;
    }

    public UpdatePicRequest(List<String> pics, String open) {
        this.pics = pics;
        this.type = Type.add;
        this.open = open;
    }

}
