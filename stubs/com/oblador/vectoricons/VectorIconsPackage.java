/*
 * Stand-in for a community React Native package: its modules and views serve JavaScript, which
 * does not run here, so it has none.
 */
package com.oblador.vectoricons;

import com.facebook.react.shell.MainReactPackage;

public class VectorIconsPackage extends MainReactPackage {
}
