/*
 * Reads native view ids from a key-lookup Function, such as the one ValueConverter.convert builds
 * from the host's 8071 set. Each getter asks the Function again with its KEY_ constant. Nothing is
 * cached, so changes behind the Function show at the next call.
 */
package config;

import java.util.function.Function;

import util.ObjectUtils;

/**
 * The host's view ids for a native ad, each read through the Function under its own key. A key
 * the host left out reads as 0, no view.
 */
public class NativeViewIds {
    public static final int KEY_ROOT = 9401;
    public static final int KEY_HEADLINE = 9402;
    public static final int KEY_ADVERTISER = 9403;
    public static final int KEY_BODY = 9404;
    public static final int KEY_CALL_TO_ACTION = 9405;
    public static final int KEY_ICON = 9406;
    public static final int KEY_IMAGE = 9407;
    public static final int KEY_MEDIA = 9408;
    public static final int KEY_STORE = 9409;
    public static final int KEY_PRICE = 9410;
    public static final int KEY_STAR_RATING = 9411;
    public static final int KEY_RATING = 9412;
    public static final int KEY_REVIEW = 9413;
    public static final int KEY_DOMAIN = 9414;

    private final Function function;

    public NativeViewIds(Function function) {
        this.function = function;
    }

    private int id(int key) {
        // A missing key, a null, or an answer that is not an Integer gives 0. Example: with
        // AdHost.bindRequest's ids, getHeadlineId reads 1 and getRootId reads 0, because that
        // request sends no KEY_ROOT.
        return ObjectUtils.castOrDefault(function.apply(key), Integer.class, 0);
    }

    public int getRootId() {
        return id(KEY_ROOT);
    }

    public int getHeadlineId() {
        return id(KEY_HEADLINE);
    }

    public int getAdvertiserId() {
        return id(KEY_ADVERTISER);
    }

    public int getBodyId() {
        return id(KEY_BODY);
    }

    public int getCallToActionId() {
        return id(KEY_CALL_TO_ACTION);
    }

    public int getIconId() {
        return id(KEY_ICON);
    }

    public int getImageId() {
        return id(KEY_IMAGE);
    }

    public int getMediaId() {
        return id(KEY_MEDIA);
    }

    public int getStoreId() {
        return id(KEY_STORE);
    }

    public int getPriceId() {
        return id(KEY_PRICE);
    }

    public int getStarRatingId() {
        return id(KEY_STAR_RATING);
    }

    public int getRatingId() {
        return id(KEY_RATING);
    }

    public int getReviewId() {
        return id(KEY_REVIEW);
    }

    public int getDomainId() {
        return id(KEY_DOMAIN);
    }
}
