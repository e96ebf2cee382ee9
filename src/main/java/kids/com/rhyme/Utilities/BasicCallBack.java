/*
 * A two-value callback: UniversalRecyclerView.fill passes STATUS_SUCCESS with the parsed rows, or
 * 0 with null.
 */
package kids.com.rhyme.Utilities;

/**
 * Receives the result of background work, on the main thread.
 */
public interface BasicCallBack {
    void callBack(int status, Object obj);
}
