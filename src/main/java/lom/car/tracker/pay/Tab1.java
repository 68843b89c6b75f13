/*
 * Tab container that starts PayManagerActivity as its first child, registered under the key
 * PayManagerActivity.
 */
package lom.car.tracker.pay;

import android.content.Intent;
import android.os.Bundle;

public class Tab1 extends TabGroupActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		startChildActivity("PayManagerActivity", new Intent(this, PayManagerActivity.class));
	}
}
