/*
 * Has no fields; only an explicit no-argument constructor is defined.
 */
package com.alvonia.watch.timo.module.bean;

public class DeleteElectronicBarBean {

    public DeleteElectronicBarBean(){

    }
}
