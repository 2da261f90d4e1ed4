package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * A service to be switched on, by its id, as IPwfAPIService.enableServices takes it.
 */
public class SetService {
    /**
     * Only the id is sent; it names the service to switch on.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
