// Stand-in for Mixin's launcher: a Java agent that merges the mod's mixins into their targets with ASM.
package org.spongepowered.asm.launch;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.objectweb.asm.Opcodes.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

/** Reads the mixin configs named by every fabric.mod.json and applies the mixins as their targets load. */
public class MixinAgent {
	private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
	private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
	private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
	private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
	// box classes, indexed by Type sort
	private static final String[] BOXES = {null, "java/lang/Boolean", "java/lang/Character", "java/lang/Byte", "java/lang/Short", "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};

	/** A mixin class (never loaded, only read) and its own refmap entries. */
	record MixinInfo(ClassNode node, JsonObject mappings) {}

	/** Mixins by target internal name, in config order. */
	private static final Map<String, List<MixinInfo>> byTarget = new HashMap<>();

	public static void premain(String args, Instrumentation inst) {
		String what = "fabric.mod.json";
		try {
			for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
				what = url.toString();
				JsonObject mod = JsonParser.parseString(new String(readBytes(url.openStream(), what), UTF_8)).getAsJsonObject();
				if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) {
					what = config.getAsString();
					readConfig(what);
				}
			}
		} catch (Throwable t) {
			fail("Mixin: could not read " + what, t);
		}
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				return MixinAgent.transform(name, bytes);
			}
		});
	}

	private static void readConfig(String configName) throws IOException {
		JsonObject config = readJson(configName);
		JsonObject mappings = config.has("refmap") ? readJson(config.get("refmap").getAsString()).getAsJsonObject("mappings") : new JsonObject();
		String pkg = config.get("package").getAsString();
		// Both lists are applied on every run and a "server" list is ignored, while real Mixin
		// applies client mixins only on the client and server mixins only on the server.
		for (String key : new String[] {"mixins", "client"}) {
			if (!config.has(key)) continue;
			for (JsonElement entry : config.getAsJsonArray(key)) {
				String name = (pkg + "." + entry.getAsString()).replace('.', '/');
				ClassNode node = new ClassNode();
				new ClassReader(readBytes(ClassLoader.getSystemResourceAsStream(name + ".class"), name + ".class")).accept(node, ClassReader.SKIP_FRAMES);
				JsonObject own = mappings.has(name) ? mappings.getAsJsonObject(name) : new JsonObject();
				for (Object target : (List<?>) value(annotation(node.visibleAnnotations, MIXIN), "value"))
					byTarget.computeIfAbsent(((Type) target).getInternalName(), k -> new ArrayList<>()).add(new MixinInfo(node, own));
			}
		}
	}

	private static byte[] readBytes(InputStream in, String name) throws IOException {
		if (in == null) throw new FileNotFoundException(name + " is not on the class path");
		try (in) { return in.readAllBytes(); }
	}

	private static JsonObject readJson(String resource) throws IOException {
		return JsonParser.parseString(new String(readBytes(ClassLoader.getSystemResourceAsStream(resource), resource), UTF_8)).getAsJsonObject();
	}

	private static byte[] transform(String className, byte[] bytes) {
		List<MixinInfo> mixins = byTarget.get(className);
		if (mixins == null) return null;
		String current = "?";
		try {
			ClassNode target = new ClassNode();
			new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
			Set<AbstractInsnNode> added = new HashSet<>(); // injected returns, which later injections must not target
			for (MixinInfo mixin : mixins) {
				current = mixin.node().name;
				apply(target, mixin, added);
			}
			ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
				@Override
				protected String getCommonSuperClass(String a, String b) {
					List<String> chain = new ArrayList<>();
					for (String s = a; s != null; s = superName(s)) chain.add(s);
					for (String s = b; s != null; s = superName(s)) if (chain.contains(s)) return s;
					return "java/lang/Object";
				}
			};
			target.accept(writer);
			return writer.toByteArray();
		} catch (Throwable t) {
			fail("Mixin: could not apply " + current + " to " + className, t);
			return null;
		}
	}

	/** Superclass read from the class bytes, without loading the class; null if unknown. */
	private static String superName(String name) {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(name + ".class")) {
			return new ClassReader(in).getSuperName();
		} catch (Exception e) {
			return null;
		}
	}

	private static void apply(ClassNode target, MixinInfo info, Set<AbstractInsnNode> added) {
		// a copy of the mixin with every reference to it turned into the target
		ClassNode mixin = new ClassNode();
		info.node().accept(new ClassRemapper(mixin, new SimpleRemapper(ASM9, info.node().name, target.name)));
		for (String itf : mixin.interfaces) if (!target.interfaces.contains(itf)) target.interfaces.add(itf);
		target.fields.addAll(mixin.fields);
		for (MethodNode m : mixin.methods) if (!m.name.startsWith("<")) target.methods.add(m);
		for (MethodNode handler : mixin.methods) {
			AnnotationNode inject = annotation(handler.visibleAnnotations, INJECT);
			if (inject == null) continue;
			boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
			for (Object name : (List<?>) value(inject, "method"))
				for (Object at : (List<?>) value(inject, "at"))
					inject(target, find(target, info.mappings(), (String) name), handler, (String) value((AnnotationNode) at, "value"), cancellable, added);
		}
	}

	/** The target method named by the refmap entry "L<owner>;<name><desc>". */
	private static MethodNode find(ClassNode target, JsonObject mappings, String name) {
		// A name missing from the refmap is an error here, while real Mixin also accepts a name
		// that needs no remapping.
		if (!mappings.has(name)) throw new IllegalStateException("no refmap entry for " + name);
		String ref = mappings.get(name).getAsString();
		String nameDesc = ref.substring(ref.indexOf(';') + 1);
		for (MethodNode m : target.methods) if (nameDesc.equals(m.name + m.desc)) return m;
		throw new IllegalStateException("target method " + nameDesc + " (" + name + ") not found in " + target.name);
	}

	private static void inject(ClassNode target, MethodNode method, MethodNode handler, String at, boolean cancellable, Set<AbstractInsnNode> added) {
		List<AbstractInsnNode> returns = new ArrayList<>();
		for (AbstractInsnNode insn : method.instructions)
			if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN && !added.contains(insn)) returns.add(insn);
		// Only HEAD, TAIL and RETURN are handled, while real Mixin supports more injection points,
		// such as INVOKE.
		switch (at) {
			case "HEAD" -> method.instructions.insert(callback(target, method, handler, cancellable, false, added));
			case "TAIL" -> method.instructions.insertBefore(returns.getLast(), callback(target, method, handler, cancellable, true, added));
			case "RETURN" -> returns.forEach(insn -> method.instructions.insertBefore(insn, callback(target, method, handler, cancellable, true, added)));
			default -> throw new IllegalArgumentException("unsupported @At(\"" + at + "\")");
		}
	}

	/** Code calling handler(this, args..., new CallbackInfo(...)); at a return, the value about to be returned is on the stack. */
	private static InsnList callback(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable, boolean atReturn, Set<AbstractInsnNode> added) {
		InsnList list = new InsnList();
		Type ret = Type.getReturnType(method.desc);
		boolean returnable = ret.getSort() != Type.VOID;
		int value = method.maxLocals;
		if (returnable && atReturn) {
			// keep a copy of the return value, leaving it on the stack to be returned
			list.add(new InsnNode(ret.getSize() == 2 ? DUP2 : DUP));
			list.add(new VarInsnNode(ret.getOpcode(ISTORE), value));
			method.maxLocals += ret.getSize();
		}
		String ci = returnable ? CIR : CI;
		list.add(new TypeInsnNode(NEW, ci));
		list.add(new InsnNode(DUP));
		list.add(new LdcInsnNode(method.name));
		list.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
		if (returnable && atReturn) {
			list.add(new VarInsnNode(ret.getOpcode(ILOAD), value));
			if (ret.getSort() < Type.ARRAY)
				list.add(new MethodInsnNode(INVOKESTATIC, BOXES[ret.getSort()], "valueOf", "(" + ret.getDescriptor() + ")L" + BOXES[ret.getSort()] + ";", false));
		} else if (returnable) list.add(new InsnNode(ACONST_NULL));
		list.add(new MethodInsnNode(INVOKESPECIAL, ci, "<init>", returnable ? "(Ljava/lang/String;ZLjava/lang/Object;)V" : "(Ljava/lang/String;Z)V", false));
		int info = method.maxLocals++;
		list.add(new VarInsnNode(ASTORE, info));
		list.add(new VarInsnNode(ALOAD, 0));
		int local = 1;
		for (Type arg : Type.getArgumentTypes(method.desc)) {
			list.add(new VarInsnNode(arg.getOpcode(ILOAD), local));
			local += arg.getSize();
		}
		list.add(new VarInsnNode(ALOAD, info));
		list.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc, false));
		// Cancelling works only for void targets: a return value set on a CallbackInfoReturnable
		// is never read back, while real Mixin cancels and returns that value.
		if (cancellable && !returnable) {
			LabelNode go = new LabelNode();
			list.add(new VarInsnNode(ALOAD, info));
			list.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
			list.add(new JumpInsnNode(IFEQ, go));
			list.add(new InsnNode(RETURN));
			added.add(list.getLast());
			list.add(go);
		}
		return list;
	}

	private static AnnotationNode annotation(List<AnnotationNode> list, String desc) {
		if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
		return null;
	}

	private static Object value(AnnotationNode a, String key) {
		for (int i = 0; a.values != null && i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
		return null;
	}

	private static void fail(String message, Throwable t) {
		System.err.println(message);
		t.printStackTrace();
		Runtime.getRuntime().halt(1);
	}
}
