package de.melteza.scan;

import de.melteza.scan.cloud.RegistrationParams;
import de.melteza.scan.enums.EngineType;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw result of one scan module: what it found, how long it took and the worst exception it met.
 */
public class ScanResult {

    /**
     * Exception kinds an engine reports; a higher value is a worse exception.
     */
    public enum ExceptionTypeEnum {
        NO_EXCEPTIONS(0),
        SCAN_CANCELED(1),
        CALCULATION_PROBLEM(2),
        IO_PROBLEM(3),
        CONNECTION_PROBLEM(4),
        INIT_PROBLEM(5),
        MEMORY_PROBLEM(6),
        EXCEPTION(7);

        private final int exceptionValue;

        ExceptionTypeEnum(int exceptionValue) {
            this.exceptionValue = exceptionValue;
        }

        public int getExceptionValue() {
            return exceptionValue;
        }

        public static ExceptionTypeEnum fromValue(int value) {
            for (ExceptionTypeEnum type : values()) {
                if (type.exceptionValue == value) {
                    return type;
                }
            }
            return NO_EXCEPTIONS;
        }

        public static ExceptionTypeEnum getWorstException(List<ExceptionTypeEnum> exceptions) {
            ExceptionTypeEnum worst = NO_EXCEPTIONS;
            for (ExceptionTypeEnum exception : exceptions) {
                if (exception != null && exception.exceptionValue > worst.exceptionValue) {
                    worst = exception;
                }
            }
            return worst;
        }
    }

    private int scannedCount;
    private long neededTime;
    private EngineType engineType;
    private int thrownException = ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();
    private ArrayList<MalwareEntry> foundRawInfections = new ArrayList<>();
    private RegistrationParams cloudRegistrationParams;

    public ScanResult() {
    }

    public ScanResult(int scannedCount, long neededTime, EngineType engineType, int thrownException, ArrayList<MalwareEntry> foundRawInfections) {
        this.scannedCount = scannedCount;
        this.neededTime = neededTime;
        this.engineType = engineType;
        this.thrownException = thrownException;
        this.foundRawInfections = foundRawInfections != null ? foundRawInfections : new ArrayList<MalwareEntry>();
    }

    public ArrayList<MalwareEntry> getFoundRawInfections() {
        return foundRawInfections;
    }

    public int getThrownException() {
        return thrownException;
    }

    public long getNeededTime() {
        return neededTime;
    }

    public RegistrationParams getCloudRegistrationParams() {
        return cloudRegistrationParams;
    }

    public void setCloudRegistrationParams(RegistrationParams cloudRegistrationParams) {
        this.cloudRegistrationParams = cloudRegistrationParams;
    }
}
