package com.fenrivan.framework.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked or taken, and the id of the request that asked for them.
 */
public class PhotoPickerEvent {
    private List<String> photos = new ArrayList<>();
    private int requestId;

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setPhotos(String photo) {
        photos = new ArrayList<>();
        photos.add(photo);
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
