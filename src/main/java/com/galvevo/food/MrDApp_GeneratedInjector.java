package com.galvevo.food;

/**
 * Injector the Application's generated component implements; the component's injectMrDApp sets
 * MrDApp's injected members.
 */
public interface MrDApp_GeneratedInjector {
  void injectMrDApp(MrDApp app);
}
