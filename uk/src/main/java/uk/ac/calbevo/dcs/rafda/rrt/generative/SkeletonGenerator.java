/*
 * Builds at run time a skeleton class for one deployment type and service class pair, and makes
 * RPC calls through it by reflection. generateRPCProvider writes a public subclass of Skeleton
 * whose only method is a no-argument constructor that passes the deployment type's name to
 * Skeleton's constructor, then defines it through one shared loader. A Skeleton resolves each call
 * in two steps: the deployment type's method that fits the name and arguments, then the service
 * object's public method with that name and those parameter types. init must set the service
 * object before invokeMethod, or the lookup throws NullPointerException.
 */
package uk.ac.calbevo.dcs.rafda.rrt.generative;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.bcel.Constants;
import org.apache.bcel.generic.ClassGen;
import org.apache.bcel.generic.InstructionConstants;
import org.apache.bcel.generic.InstructionFactory;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.MethodGen;
import org.apache.bcel.generic.PUSH;
import org.apache.bcel.generic.Type;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRPCProvider;

/**
 * Generates the RPC provider (skeleton) class of a deployment type and a service class: a
 * subclass of Skeleton that is bound to the deployment type.
 */
public class SkeletonGenerator {

	private static SkeletonLoader loader = new SkeletonLoader();

	public static synchronized Class generateRPCProvider(String deployType, String serviceClass) {
		// For deployType "a.b.T" and serviceClass "Svc" the name is "rafda.Svc$a_b_T__O_SKELETON";
		// the shared loader can define each name only once, so a second call with the same pair
		// fails in defineClass.
		String name = "rafda." + serviceClass + "$" + deployType.replace('.', '_') + "__O_SKELETON";
		ClassGen cg = new ClassGen(name, Skeleton.class.getName(), "<generated>",
				Constants.ACC_PUBLIC | Constants.ACC_SUPER, null);
		InstructionList il = new InstructionList();
		// Constructor body: push this, push the deployment type name as a constant, call
		// Skeleton(String) with invokespecial, return.
		il.append(InstructionConstants.ALOAD_0);
		il.append(new PUSH(cg.getConstantPool(), deployType));
		il.append(new InstructionFactory(cg).createInvoke(Skeleton.class.getName(), "<init>", Type.VOID,
				new Type[] {Type.STRING}, Constants.INVOKESPECIAL));
		il.append(InstructionConstants.RETURN);
		MethodGen mg = new MethodGen(Constants.ACC_PUBLIC, Type.VOID, Type.NO_ARGS, null, "<init>", name, il,
				cg.getConstantPool());
		// The deepest point is two slots, this and the string.
		mg.setMaxStack();
		cg.addMethod(mg.getMethod());
		byte[] b = cg.getJavaClass().getBytes();
		return loader.define(name, b);
	}

	private static class SkeletonLoader extends ClassLoader {
		SkeletonLoader() {
			super(SkeletonGenerator.class.getClassLoader());
		}

		Class define(String name, byte[] b) {
			return defineClass(name, b, 0, b.length);
		}
	}

	/**
	 * Calls the service object's method of the same name and parameter types as the deployment
	 * type's method that fits the arguments, so a service object need not implement the type.
	 */
	public static class Skeleton implements RafdaRPCProvider {

		private Class deployType;
		private Object serviceObject;

		public Skeleton(String deployType) throws ClassNotFoundException {
			// Resolved through the system class loader, so the type must be visible there, not
			// only to the generated class's loader.
			this.deployType = Class.forName(deployType, true, ClassLoader.getSystemClassLoader());
		}

		public void init(Object serviceobj) {
			serviceObject = serviceobj;
		}

		public Object getServiceObject() {
			return serviceObject;
		}

		public Object invokeMethod(String methodName, Object[] args) throws Exception {
			Method m = findMethod(methodName, args);
			// The service object's class must declare or inherit a public method with exactly
			// these parameter types, or getMethod throws NoSuchMethodException.
			Method target = serviceObject.getClass().getMethod(m.getName(), m.getParameterTypes());
			// A public method of a non-public class cannot be invoked reflectively without this.
			target.setAccessible(true);
			try {
				return target.invoke(serviceObject, args);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof Error) {
					throw (Error) e.getCause();
				}
				throw (Exception) e.getCause();
			}
		}

		public String getReturnType(String methodName) throws Exception {
			return findMethod(methodName, null).getReturnType().getName();
		}

		/** With args null, the first method of that name. */
		private Method findMethod(String methodName, Object[] args) throws NoSuchMethodException {
			Method[] ms = deployType.getMethods();
			for (int i = 0; i < ms.length; i++) {
				// With overloads that both fit, whichever getMethods lists first wins.
				if (ms[i].getName().equals(methodName) && (args == null || fits(ms[i].getParameterTypes(), args))) {
					return ms[i];
				}
			}
			throw new NoSuchMethodException(deployType.getName() + "." + methodName);
		}

		private static boolean fits(Class[] types, Object[] args) {
			if (types.length != args.length) {
				return false;
			}
			for (int i = 0; i < types.length; i++) {
				// A null argument fits only a reference parameter; otherwise primitives are
				// widened to their wrapper first, so an int parameter accepts an Integer argument.
				if (args[i] == null ? types[i].isPrimitive()
						: !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) {
					return false;
				}
			}
			return true;
		}
	}

}
