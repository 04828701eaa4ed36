// Stand-in for Mixin's CallbackInfo, handed to @Inject handlers.
package org.spongepowered.asm.mixin.injection.callback;

/** Lets a handler cancel the rest of the target method. */
public class CallbackInfo {
	private final String name;
	private final boolean cancellable;
	private boolean cancelled;

	public CallbackInfo(String name, boolean cancellable) {
		this.name = name;
		this.cancellable = cancellable;
	}

	public void cancel() {
		// as in the real Mixin
		if (!cancellable) throw new IllegalStateException("The call " + name + " is not cancellable.");
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
