/*
 * Task callbacks where implementers must supply onFinish; onStart and onCancel default to doing
 * nothing.
 */
package app.callback;

public interface TaskListener {

    /**
     * 开始
     */
    default void onStart() {

    }

    /**
     * 取消
     */
    default void onCancel() {

    }

    /**
     * 完成
     */
    void onFinish();
}
