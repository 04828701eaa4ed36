// Stand-in for Mixin's @At annotation.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Where an injection goes: "HEAD", "TAIL" or "RETURN". */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
	String value();
}
