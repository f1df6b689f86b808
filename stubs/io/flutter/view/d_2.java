// Stand-in for a Flutter accessibility action.
package io.flutter.view;

public class d_2 {
}
