package org.valtemex.boardpro.appkey.ads;

/**
 * Answer of an ad or config step: the step's data, if any, and its state.
 */
public interface Callback {
    void callBack(Object data, int state);
}
