/*
 * A Runnable that hands its manager to RegisterManager.tryRegister, which registers at once only
 * when idle and no retry is pending.
 */
package app.sdk.internal;

public class RegisterRetryTask implements Runnable {
    public final RegisterManager register;

    public RegisterRetryTask(RegisterManager register) {
        this.register = register;
    }

    @Override
    public void run() {
        RegisterManager.tryRegister(register);
    }
}
