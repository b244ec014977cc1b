document.querySelector("h1").textContent = "H5DEMO01 ready";
