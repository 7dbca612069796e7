/*
 * Checks which policy getTransmissionPolicy and getReturnTransmissionPolicy return when policies
 * are set per class, per method and per parameter in the static TransmissionPolicyManager that all
 * tests share. Each test sets method and parameter policies on its own method name of service S,
 * so no test looks up another's, and each test that sets a class policy removes it at its end.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Which policy decides how an argument or a return value travels. */
public class TransmissionPolicyManagerTest {

	/**
	 * Short names for the two policy types so each expected result reads at a glance.
	 */
	private static final int REF = PolicyType.BY_REFERENCE, VAL = PolicyType.BY_VALUE;

	@Test
	public void overrideablePoliciesRankParamThenMethodThenClass() {
		Object arg = new StringBuilder();
		// With nothing set, the argument is sent by reference.
		assertEquals(REF, TransmissionPolicyManager.getTransmissionPolicy("S", "a", 0, arg, 0));
		TransmissionPolicyManager.setClassPolicy("java.lang.StringBuilder", VAL, true);
		// Then the class policy applies, then the method's policy overrides it, then a policy for
		// parameter 1 applies to that parameter only, while parameter 0 keeps the method's REF.
		assertEquals(VAL, TransmissionPolicyManager.getTransmissionPolicy("S", "a", 0, arg, 0));
		TransmissionPolicyManager.setMethodPolicy("S", "a", REF, -1, true);
		assertEquals(REF, TransmissionPolicyManager.getTransmissionPolicy("S", "a", 0, arg, 0));
		TransmissionPolicyManager.setParamPolicy("S", "a", 1, VAL, -1, true);
		assertEquals(REF, TransmissionPolicyManager.getTransmissionPolicy("S", "a", 0, arg, 0));
		assertEquals(VAL, TransmissionPolicyManager.getTransmissionPolicy("S", "a", 1, arg, 0));
		// A null argument gets 0 even though parameter 1 has a policy.
		assertEquals(0, TransmissionPolicyManager.getTransmissionPolicy("S", "a", 1, null, 0));
		TransmissionPolicyManager.removeClassPolicy("java.lang.StringBuilder");
	}

	@Test
	public void aPolicyThatMayNotBeOverriddenWins() {
		Object arg = new StringBuffer();
		TransmissionPolicyManager.setParamPolicy("S", "b", 0, REF, -1, true);
		TransmissionPolicyManager.setClassPolicy("java.lang.StringBuffer", VAL, false);
		// Once overriding is refused, the ranking turns around: the class's VAL beats the
		// overridable parameter's REF, then the method's REF beats the class, then the parameter's
		// VAL beats the method.
		assertEquals(VAL, TransmissionPolicyManager.getTransmissionPolicy("S", "b", 0, arg, 0));
		TransmissionPolicyManager.setMethodPolicy("S", "b", REF, -1, false);
		assertEquals(REF, TransmissionPolicyManager.getTransmissionPolicy("S", "b", 0, arg, 0));
		TransmissionPolicyManager.setParamPolicy("S", "b", 0, VAL, -1, false);
		assertEquals(VAL, TransmissionPolicyManager.getTransmissionPolicy("S", "b", 0, arg, 0));
		// Return values have no parameter: a plain Object follows the method's REF, while the
		// StringBuffer gets its class's VAL.
		assertEquals(REF, TransmissionPolicyManager.getReturnTransmissionPolicy("S", "b", new Object(), 0));
		assertEquals(VAL, TransmissionPolicyManager.getReturnTransmissionPolicy("S", "b", arg, 0));
		TransmissionPolicyManager.removeClassPolicy("java.lang.StringBuffer");
	}

	@Test
	public void aMethodOrParamPolicyReachesOnlyToItsDepth() {
		TransmissionPolicyManager.setMethodPolicy("S", "c", VAL, 1, true);
		// A method policy of depth 1 applies at depth 1 but not at depth 2, where the default REF
		// returns.
		assertEquals(VAL, TransmissionPolicyManager.getTransmissionPolicy("S", "c", 0, "x", 1));
		assertEquals(REF, TransmissionPolicyManager.getTransmissionPolicy("S", "c", 0, "x", 2));
		TransmissionPolicyManager.setParamPolicy("S", "c", 0, REF, 1, false);
		// The parameter's REF, which may not be overridden, wins over the method's VAL at depth 1.
		assertEquals(REF, TransmissionPolicyManager.getTransmissionPolicy("S", "c", 0, "x", 1));
		TransmissionPolicyManager.setMethodPolicy("S", "c", VAL, -1, true);
		// Depth -1 reaches any depth, here 99.
		assertEquals(VAL, TransmissionPolicyManager.getTransmissionPolicy("S", "c", 0, "x", 99));
	}

	@Test
	public void anInvalidPolicyIsNotStored() {
		// Type 9 is neither BY_VALUE nor BY_REFERENCE as used above, and no method policy is
		// stored for it.
		TransmissionPolicyManager.setMethodPolicy("S", "d", 9, -1, true);
		assertEquals(null, TransmissionPolicyManager.getMethodPolicy("S", "d", 0));
	}

}
