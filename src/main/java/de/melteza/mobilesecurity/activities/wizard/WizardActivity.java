/*
 * Runs a full-screen setup wizard whose pages are WizardFragment instances, created by an inner
 * adapter that remembers each live page by its position. Creation disables the widget components,
 * records the start in RemotePreferences, then picks the first page from the SELECTED_PAGE extra
 * and after that from any saved position, which wins because it is applied last. Page-change
 * callbacks gate progress on the EULA and auth flags, while pressNext either advances or ends
 * through pressExit. onResume and onPause close the activity as soon as MobileSecurityPreferences
 * reports the wizard as shown.
 */
package de.melteza.mobilesecurity.activities.wizard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdNoTitleBarActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.RemotePreferences;

import java.util.HashMap;
import java.util.Map;

public class WizardActivity extends GdNoTitleBarActivity
{
	/**
	 * Intent extra key holding the page index to open first; onCreate reads it before any saved
	 * position.
	 */
	public static final String SELECTED_PAGE = "SELECTED_PAGE";

	/**
	 * NUM_PAGES_ORANGE equals NUM_PAGES, so the orange and non-orange branches in pressNext and
	 * getCount give the same page count.
	 */
	private static final int NUM_PAGES = 1;
	private static final int NUM_PAGES_ORANGE = NUM_PAGES;

	private ViewPager mPager;
	private WizardPagerAdapter mPagerAdapter;

	private MobileSecurityPreferences mPreferences;

	private int maxSelected = 0;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

		setContentView( R.layout.activity_wizard );
		
		// disable the widget components while the wizard is running
		MyUtil.setWidgetComponentsEnabled(this, false);

		mPreferences = new MobileSecurityPreferences( this );

		// A fresh RemotePreferences is built only to record the start; it is not kept in a field.
		new RemotePreferences( this ).setStarted( this );

		// Instantiate a ViewPager and a PagerAdapter.
		mPager = (ViewPager)findViewById( R.id.wizard_pager );
		mPagerAdapter = new WizardPagerAdapter( getSupportFragmentManager() );
		mPager.setAdapter( mPagerAdapter );
		// Returning false leaves each touch unconsumed, so the pager still handles swipes as
		// usual.
		mPager.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				return false;
			}
		} );
		mPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
			{
			}

			@Override
			public void onPageScrollStateChanged( int state )
			{
			}
			


			@Override
			public void onPageSelected( int position )
			{
                // on the second page, show a toast and go back if the EULA or the auth data is missing
				if (position == 1)
                {
                    // Both checks run before anything is shown, so a single toast can report both
                    // missing items at once.
                    boolean wasError = false;
                    String toastMessage = null;
                    if (!mPreferences.isEulaAccepted())
                    {
                        toastMessage = getString(R.string.wizard_eula_not_accpted_warning);
                        wasError = true;
                    }

                    // auth data is required unless the wizard auth succeeded, this is a market package or a Microstation OEM version
                    if (!mPreferences.wasWizardAuthSuccessful() &&
                            !MyUtil.isGoogleMarketPackage(getApplicationContext()) &&
                            !mPreferences.isMicrostationOemVersion())
                    {
                        // When both checks fail, the messages are joined with a blank line, with
                        // the EULA warning first.
                        if (toastMessage != null)
                            toastMessage += "\n\n" + getString(R.string.dialog_no_auth_data_entered);
                        else
                            toastMessage = getString(R.string.dialog_no_auth_data_entered);

                        wasError = true;
                    }

                    if (wasError)
                    {
                        Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
                        // On position 1 onBackPressed steps back only while the EULA or auth is
                        // missing, which is always true when this line runs, so the user lands on
                        // page 0 again.
                        onBackPressed();
                    }
                }
                if (position == 2)
                {
                    // Detaching and re-attaching the page-2 fragment makes its view be built
                    // again; the transaction goes on the back stack and commits even after state
                    // has been saved.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    // Null when the adapter has not created page 2 yet or has already destroyed
                    // it; the transaction is then left uncommitted.
                    WizardFragment fragment = mPagerAdapter.getFragment(2);
                    if (fragment != null)
                    {
                        if ( !fragment.isDetached() )
                        {
                            transaction.detach( fragment );
                        }
                        transaction.attach( fragment );
                        transaction.addToBackStack( null );
                        transaction.commitAllowingStateLoss();
                    }
                }

                // each time first page is shown and all necessary wizard steps will already have been confirmed by user (EULA and auth data), go to next page
                if (position == 0 && mPreferences.isEulaAccepted() && mPreferences.wasWizardAuthSuccessful())
                {
                    pressNext();
                }
			}
		} );

		// Extras are applied first, so a saved position read below overrides the requested page.
		Bundle extras = getIntent().getExtras();
		if( extras != null && extras.containsKey( SELECTED_PAGE ) )
		{
			mPager.setCurrentItem( extras.getInt( SELECTED_PAGE ) );
		}

		// always restore last found position
		if( savedInstanceState != null )
		{
			// Key written by onSaveInstanceState.
			if( savedInstanceState.containsKey( "lastPagePosition" ) )
			{
				mPager.setCurrentItem( savedInstanceState.getInt( "lastPagePosition" ) );
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// This check and the one in onPause close the wizard once the shown flag is set, for
		// example by pressExit or by a successful account request.
		if( mPreferences.wasWizardShown() ) finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if( mPreferences.wasWizardShown() )
		{
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		// Stores the current page under the key that onCreate reads back.
		outState.putInt( "lastPagePosition", mPager.getCurrentItem() );
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onBackPressed()
	{
		// Back leaves the activity only from page 0; on page 1 it steps back only while the EULA
		// or auth is still missing and otherwise does nothing; any later page steps back one.
		if (mPager.getCurrentItem() == 0)
		{
			super.onBackPressed();
		}
		else if (mPager.getCurrentItem() == 1)
        {
            if (!mPreferences.isEulaAccepted() || !mPreferences.wasWizardAuthSuccessful())
                mPager.setCurrentItem( mPager.getCurrentItem() - 1 );
        }
		else
		{
			mPager.setCurrentItem( mPager.getCurrentItem() - 1 );
		}
	}

	/**
	 * With one page, current index 0 < 1 - 1 is false, so pressNext goes straight to pressExit in
	 * both branches.
	 */
	public void pressNext()
	{
        if (mPreferences.isOrangeOemVersion())
        {
            if( mPager.getCurrentItem() < NUM_PAGES_ORANGE - 1 )
            {
                mPager.setCurrentItem( mPager.getCurrentItem() + 1 );
            }
            else
            {	
                pressExit();
            }
        }
        else
        {
            if( mPager.getCurrentItem() < NUM_PAGES - 1 )
            {
                mPager.setCurrentItem( mPager.getCurrentItem() + 1 );
            }
            else
            {
                pressExit();
            }
        }
	}

	public void pressExit()
	{
		if( getApplicationContext() == null ) return;
		int sdk = Build.VERSION.SDK_INT;

        // The shown flag is set only if the EULA was accepted; otherwise the activity still
        // finishes but wasWizardShown is left as it was.
        if (mPreferences.isEulaAccepted())
            mPreferences.setWizardShown(true);

		// wait before closing the activity
		try
		{
			// Blocks the calling thread for 3000 ms before finishing.
			Thread.sleep( 3000 );
		}
		catch( InterruptedException e )
		{
			// An interruption becomes an unchecked exception, so finish is not reached on that
			// path.
			throw new RuntimeException( "Cannot execute Thread.sleep()" );
		}

		finish();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		
		// Request code 0 with success advances the wizard, while a successful ACCOUNT_REQUEST_CODE
		// result closes the wizard directly instead.
		if( requestCode == 0 )
		{
			if( resultCode == RESULT_OK )
			{
				pressNext();
			}
		}
		else if( requestCode == ACCOUNT_REQUEST_CODE )
		{
			if( resultCode == RESULT_OK )
			{
				if ( mPreferences.isEulaAccepted() )
				{
					mPreferences.setWizardShown( true );
				}
				finish();
			}
		}
	}

	/**
	 * Pager adapter that keeps references to the created wizard pages.
	 */
	private class WizardPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Filled in getItem and cleared in destroyItem, so getFragment returns only pages the
		 * pager currently holds, and null for any other position.
		 */
		private Map<Integer, WizardFragment> mPageReferenceMap = new HashMap<Integer, WizardFragment>();

		public WizardPagerAdapter( FragmentManager fm )
		{
			super( fm );
		}

		public WizardFragment getFragment( int key )
		{
			return mPageReferenceMap.get( key );
		}

		@Override
		public Fragment getItem( int position )
		{
			// A new fragment is created on each call and replaces any earlier entry for that
			// position.
			WizardFragment page = WizardFragment.create( position );
			mPageReferenceMap.put( position, page );
			return page;
		}

		@Override
		public void destroyItem( View container, int position, Object object )
		{
			super.destroyItem( container, position, object );
			// Dropping the entry keeps getFragment from handing back a fragment the pager has
			// destroyed.
			mPageReferenceMap.remove( Integer.valueOf( position ) );
		}

		@Override
		public int getCount()
		{
			// Evaluated on every call, so the count follows the current OEM flag.
			return ( mPreferences.isOrangeOemVersion() ) ? NUM_PAGES_ORANGE : NUM_PAGES;
		}
	}

	/**
	 * Request code compared in onActivityResult to detect the account result.
	 */
	public static final int ACCOUNT_REQUEST_CODE = 1337;

}
