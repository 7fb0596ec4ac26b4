package com.baidu.netdisk.welcome.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.welcome.R

/**
 * Fragment that shows the splash layout and gets a SplashViewModel once its activity is created.
 */
class SplashFragment : Fragment() {

    companion object

    private var viewModel: SplashViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.splash_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the model to this fragment, and viewModel stays null
        // until this callback runs.
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
    }

}
