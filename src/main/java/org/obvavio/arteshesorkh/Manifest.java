/*
 * Provides one string constant, the app's C2D_MESSAGE permission name, under nested class
 * permission.
 */
package org.obvavio.arteshesorkh;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "org.obvavio.arteshesorkh.permission.C2D_MESSAGE";
	}
}
