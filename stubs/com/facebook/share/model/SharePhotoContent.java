/*
 * Stand-in for the Facebook SDK's SharePhotoContent (com.facebook.share.model): photos to post.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = Collections.unmodifiableList(new ArrayList<>(photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    /**
     * Only this stub has holdsContent; it is true once any photo holds a bitmap.
     */
    @Override
    public boolean holdsContent() {
        for (SharePhoto photo : photos) {
            if (photo.getBitmap() != null) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public Builder addPhotos(List<SharePhoto> photos) {
            this.photos.addAll(photos);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
