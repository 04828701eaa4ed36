// Stand-in for Mixin's CallbackInfoReturnable, handed to @Inject handlers of non-void methods.
package org.spongepowered.asm.mixin.injection.callback;

/** A CallbackInfo that also carries the target method's return value. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
	private R returnValue;

	public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
		super(name, cancellable);
		this.returnValue = returnValue;
	}

	public R getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(R returnValue) {
		this.returnValue = returnValue;
	}
}
