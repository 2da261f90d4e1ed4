/*
 * Solves a time-lock challenge by squaring 2 modulo n, t times in sequence, then XORing the result
 * with p and returning it as a decimal string.
 */
package de.melteza.scan.cloud;

import java.math.BigInteger;

public class TimeLockSolver implements ChallengeSolver {

    RegistrationResponse.TimeLockParams mTimeLockParams;

    public TimeLockSolver(RegistrationResponse.TimeLockParams timeLockParams){
       this.mTimeLockParams = timeLockParams;
    }

    public BigInteger timeLock(long t){
        BigInteger ret = BigInteger.valueOf(2);
        BigInteger big_n = BigInteger.valueOf(mTimeLockParams.n);

        // Each square depends on the previous one, so the steps cannot be skipped; with n 35 and t
        // 3, 2 becomes 4, 16, then 11.
        for (int i=1; i<=t; i++){
            ret = ret.pow(2).mod(big_n);
        }

        return ret;
    }

    @Override
    public String solve() {
        BigInteger ret = timeLock(mTimeLockParams.t);
        BigInteger big_p = BigInteger.valueOf(mTimeLockParams.p);

        return String.valueOf(ret.xor(big_p).longValue());
    }
}
