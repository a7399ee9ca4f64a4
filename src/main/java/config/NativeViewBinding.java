/*
 * Holds the view ids of a native ad layout as public fields. They are filled through the nested
 * Builder, which takes the root id up front and each other id through a chained setter.
 */
package config;

/**
 * The ids of the views that show a native ad's assets inside the host's layout; 0 is no view.
 */
public class NativeViewBinding {
    /**
     * Public and mutable, so anyone holding the binding can change an id after build.
     */
    public int rootId;
    public int headlineId;
    public int advertiserId;
    public int bodyId;
    public int callToActionId;
    public int iconId;
    public int imageId;
    public int mediaId;
    public int storeId;
    public int priceId;
    public int starRatingId;
    public int ratingId;
    public int reviewId;
    public int domainId;

    /**
     * The only constructor requires the root id. The other ids are optional and stay at Java's
     * default 0 unless a setter is called.
     */
    public static class Builder {
        /**
         * build returns this same object, not a copy. Setter calls made after build change the
         * binding already handed out, and every build call returns the same instance.
         */
        private final NativeViewBinding binding = new NativeViewBinding();

        public Builder(int rootId) {
            binding.rootId = rootId;
        }

        public Builder setHeadlineId(int id) {
            binding.headlineId = id;
            return this;
        }

        public Builder setAdvertiserId(int id) {
            binding.advertiserId = id;
            return this;
        }

        public Builder setBodyId(int id) {
            binding.bodyId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            binding.callToActionId = id;
            return this;
        }

        public Builder setIconId(int id) {
            binding.iconId = id;
            return this;
        }

        public Builder setImageId(int id) {
            binding.imageId = id;
            return this;
        }

        public Builder setMediaId(int id) {
            binding.mediaId = id;
            return this;
        }

        public Builder setStoreId(int id) {
            binding.storeId = id;
            return this;
        }

        public Builder setPriceId(int id) {
            binding.priceId = id;
            return this;
        }

        public Builder setStarRatingId(int id) {
            binding.starRatingId = id;
            return this;
        }

        public Builder setRatingId(int id) {
            binding.ratingId = id;
            return this;
        }

        public Builder setReviewId(int id) {
            binding.reviewId = id;
            return this;
        }

        public Builder setDomainId(int id) {
            binding.domainId = id;
            return this;
        }

        public NativeViewBinding build() {
            return binding;
        }
    }
}
